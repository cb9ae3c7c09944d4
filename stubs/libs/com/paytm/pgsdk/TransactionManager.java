// Stand-in for the Paytm payment SDK (com.paytm.pgsdk, vendor repository, not served by any
// registry): no payment is ever taken. startTransaction answers at once through the callback:
// cancelled (onTransactionCancel), unless a test has called answerPaidForTest(true), in which case
// it answers onTransactionResponse with STATUS "TXN_SUCCESS" for the order's id and amount.
package com.paytm.pgsdk;

import android.app.Activity;
import android.os.Bundle;

public class TransactionManager {

    private static volatile boolean answerPaid;

    private final PaytmOrder order;
    private final PaytmPaymentTransactionCallback callback;
    private String showPaymentUrl;

    public TransactionManager(PaytmOrder order, PaytmPaymentTransactionCallback callback) {
        this.order = order;
        this.callback = callback;
    }

    public void setShowPaymentUrl(String url) {
        this.showPaymentUrl = url;
    }

    /**
     * Ignores activity and requestCode and opens no payment screen, unlike the SDK, which launches
     * the Paytm app or a web page.
     */
    public void startTransaction(Activity activity, int requestCode) {
        Bundle response = new Bundle();
        response.putString("ORDERID", order.orderId);
        response.putString("MID", order.mid);
        response.putString("TXNAMOUNT", order.amount);
        response.putString("CURRENCY", "INR");
        if (answerPaid) {
            response.putString("STATUS", "TXN_SUCCESS");
            response.putString("RESPCODE", "01");
            response.putString("RESPMSG", "Txn Success");
            response.putString("TXNID", "TEST-TXN-" + order.orderId);
            response.putString("BANKTXNID", "TEST-BANK-" + order.orderId);
            response.putString("TXNDATE", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S",
                    java.util.Locale.US).format(new java.util.Date()));
            response.putString("PAYMENTMODE", "PPI");
            response.putString("GATEWAYNAME", "WALLET");
            response.putString("BANKNAME", "WALLET");
            response.putString("CHECKSUMHASH", "");
            callback.onTransactionResponse(response);
        } else {
            response.putString("STATUS", "TXN_FAILURE");
            response.putString("RESPCODE", "141");
            response.putString("RESPMSG", "User has not completed transaction.");
            callback.onTransactionCancel("Transaction cancelled: no payment service here", response);
        }
    }

    /**
     * Test-only: when true, later startTransaction calls answer paid (TXN_SUCCESS); when false
     * (the default) they answer cancelled.
     */
    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }
}
