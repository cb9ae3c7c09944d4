// Stand-in for Zoho SalesIQ (vendor repository, not served by any registry): there is no chat
// service here; init reports success (later, on the main looper, as the real SDK does) and every
// setting is recorded so tests can read it back through the *ForTest getters.
package com.zoho.salesiqembed;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.zoho.commons.InitConfig;
import com.zoho.livechat.android.listeners.InitListener;

public final class ZohoSalesIQ {

    private static boolean initialized;
    private static String appKey;
    private static String accessKey;
    private static Boolean themeSyncedWithOS;
    private static String platformName;
    private static Boolean launcherShown;

    private ZohoSalesIQ() {
    }

    public static void init(Application application, String appKey, String accessKey,
                            InitConfig initConfig, InitListener listener) {
        ZohoSalesIQ.appKey = appKey;
        ZohoSalesIQ.accessKey = accessKey;
        initialized = true;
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
        themeSyncedWithOS = sync;
    }

    public static void setPlatformName(String name) {
        platformName = name;
    }

    public static void showLauncher(boolean show) {
        launcherShown = show;
    }

    /** No operator can answer here, so live chat is never available. */
    public static boolean isLiveChatAvailable() {
        return false;
    }

    public static final class Tracking {
        private static String pageTitle;

        private Tracking() {
        }

        public static void setPageTitle(String title) {
            pageTitle = title;
        }

        /** Test-only: the last page title set, or null. */
        public static String pageTitleForTest() {
            return pageTitle;
        }
    }

    // ---- test-only read-back ----

    public static boolean isInitializedForTest() {
        return initialized;
    }

    public static String appKeyForTest() {
        return appKey;
    }

    public static String accessKeyForTest() {
        return accessKey;
    }

    /** The last value given to syncThemeWithOS, or null if never called. */
    public static Boolean themeSyncedWithOSForTest() {
        return themeSyncedWithOS;
    }

    public static String platformNameForTest() {
        return platformName;
    }

    /** The last value given to showLauncher, or null if never called. */
    public static Boolean launcherShownForTest() {
        return launcherShown;
    }

    /** Test-only: forgets everything recorded here and in ZohoLiveChat. */
    public static void resetForTest() {
        initialized = false;
        appKey = null;
        accessKey = null;
        themeSyncedWithOS = null;
        platformName = null;
        launcherShown = null;
        Tracking.pageTitle = null;
        com.zoho.livechat.android.ZohoLiveChat.resetForTest();
    }
}
