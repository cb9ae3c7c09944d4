// Stand-in for OtpView (com.mukesh, JitPack, not served by any registry): told when the code is
// complete.
package com.mukesh;

public interface OnOtpCompletionListener {
    void onOtpCompleted(String otp);
}
