package com.mivivik.ui.homepage

/**
 * Home-page highlight entry; the fragment only keeps and clears a list of these, so it holds nothing yet.
 */
class HighLightModel
