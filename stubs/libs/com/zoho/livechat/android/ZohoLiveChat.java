// Stand-in for Zoho SalesIQ live chat (vendor repository, not served by any registry): there is no
// chat service here; chat settings, visitor details and show requests are recorded so tests can
// read them back through the *ForTest getters.
package com.zoho.livechat.android;

public final class ZohoLiveChat {

    private ZohoLiveChat() {
    }

    public static final class Chat {
        private static Boolean startChatWithFileAllowed;
        private static Boolean chatInOfflineModeAllowed;
        private static Boolean floatingChatButtonVisible;
        private static int showRequests;

        private Chat() {
        }

        public static void allowStartChatWithFile(boolean allow) {
            startChatWithFileAllowed = allow;
        }

        public static void allowChatInOfflineMode(boolean allow) {
            chatInOfflineModeAllowed = allow;
        }

        public static void setFloatingChatButtonVisibility(boolean visible) {
            floatingChatButtonVisible = visible;
        }

        /** Opens nothing (no chat service here); only counts the request. */
        public static void show() {
            showRequests++;
        }

        /** Test-only read-back; null means never set. */
        public static Boolean startChatWithFileAllowedForTest() {
            return startChatWithFileAllowed;
        }

        public static Boolean chatInOfflineModeAllowedForTest() {
            return chatInOfflineModeAllowed;
        }

        public static Boolean floatingChatButtonVisibleForTest() {
            return floatingChatButtonVisible;
        }

        /** Test-only: how many times show() was called. */
        public static int showRequestsForTest() {
            return showRequests;
        }
    }

    public static final class Visitor {
        private static String name;
        private static String contactNumber;

        private Visitor() {
        }

        public static void setName(String visitorName) {
            name = visitorName;
        }

        public static void setContactNumber(String number) {
            contactNumber = number;
        }

        /** Test-only read-back; null means never set. */
        public static String nameForTest() {
            return name;
        }

        public static String contactNumberForTest() {
            return contactNumber;
        }
    }

    /** Test-only: forgets every recorded chat setting and visitor detail. */
    public static void resetForTest() {
        Chat.startChatWithFileAllowed = null;
        Chat.chatInOfflineModeAllowed = null;
        Chat.floatingChatButtonVisible = null;
        Chat.showRequests = 0;
        Visitor.name = null;
        Visitor.contactNumber = null;
    }
}
