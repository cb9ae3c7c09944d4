package com.mivivik.ui.dashboard.ordersummary

/**
 * Reply of the invoice download-link call (user/download/invoice): the address of the order's invoice.
 */
class DownloadLinkResponce {
    var message: String? = null
    var data: Link? = null

    class Link {
        /**
         * When null, MyOrderSummary starts no download and shows no message.
         */
        var url: String? = null
    }
}
