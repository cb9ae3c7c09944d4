package com.mivivik.utils

/**
 * The payload of an image upload's answer. Nothing in the app reads a field of it yet.
 */
class Data
