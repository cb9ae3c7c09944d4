// Stand-in for Zoho SalesIQ (vendor repository, not served by any registry): a chat service that
// is not rebuilt; init reports success (later, on the main looper, as the real SDK does) and the
// other settings are taken.
package com.zoho.salesiqembed;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.zoho.commons.InitConfig;
import com.zoho.livechat.android.listeners.InitListener;

public final class ZohoSalesIQ {

    private ZohoSalesIQ() {
    }

    public static void init(Application application, String appKey, String accessKey,
                            InitConfig initConfig, InitListener listener) {
        if (listener == null) {
            return;
        }
        // Not at once: the app's onInitSuccess reads DataManager, which Application.onCreate
        // only sets up after this call.
        Looper main = Looper.getMainLooper();
        if (main == null) {
            listener.onInitSuccess();
        } else {
            new Handler(main).post(listener::onInitSuccess);
        }
    }

    public static void syncThemeWithOS(boolean sync) {
    }

    public static void setPlatformName(String name) {
    }

    /**
     * Ignored here; the SDK shows or hides its launcher.
     */
    public static void showLauncher(boolean show) {
    }

    /** No operator can answer here, so live chat is never available. */
    public static boolean isLiveChatAvailable() {
        return false;
    }

    public static final class Tracking {
        private Tracking() {
        }

        public static void setPageTitle(String title) {
        }
    }
}
