// Stand-in for the code-scanner library (com.budiyev.android.codescanner, not served by any
// registry): the focus modes; there is no camera here, so the value is only kept.
package com.budiyev.android.codescanner;

public enum AutoFocusMode {
    SAFE,
    CONTINUOUS
}
