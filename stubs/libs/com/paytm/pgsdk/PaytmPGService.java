// Stand-in for the Paytm payment SDK (com.paytm.pgsdk, vendor repository, not served by any
// registry): the older service entry point; the app only obtains it and never starts a payment
// with it.
package com.paytm.pgsdk;

public class PaytmPGService {

    private final String url;

    private PaytmPGService(String url) {
        this.url = url;
    }

    public static PaytmPGService getStagingService(String url) {
        return new PaytmPGService(url);
    }
}
