// Stand-in for Zoho SalesIQ (vendor repository, not served by any registry): the result callback
// of ZohoSalesIQ.init.
package com.zoho.livechat.android.listeners;

public interface InitListener {
    void onInitSuccess();

    void onInitError(int errorCode, String errorMessage);
}
