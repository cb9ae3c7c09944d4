package com.mivivik.ui.dashboard.ordersummary

/**
 * Reply of the invoice download-link call (user/download/invoice); no present code reads a field of it.
 */
class DownloadLinkResponce
