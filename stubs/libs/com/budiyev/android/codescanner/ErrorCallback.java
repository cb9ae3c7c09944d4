// Stand-in for the code-scanner library (com.budiyev.android.codescanner, not served by any
// registry): receives a camera error (the stand-in has no camera, so it never reports one).
package com.budiyev.android.codescanner;

public interface ErrorCallback {
    void onError(Throwable error);
}
