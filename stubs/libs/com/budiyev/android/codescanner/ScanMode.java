// Stand-in for the code-scanner library (com.budiyev.android.codescanner, not served by any
// registry): SINGLE stops the preview after one decode, CONTINUOUS keeps it, PREVIEW decodes nothing.
package com.budiyev.android.codescanner;

public enum ScanMode {
    SINGLE,
    CONTINUOUS,
    PREVIEW
}
