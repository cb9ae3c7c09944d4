// Stand-in for Stetho (Facebook's debug bridge; no registry serves it): there is no Chrome
// DevTools here, so initialising it does nothing.
package com.facebook.stetho;

import android.content.Context;

public final class Stetho {
    private Stetho() {
    }

    public static void initializeWithDefaults(Context context) {
    }
}
