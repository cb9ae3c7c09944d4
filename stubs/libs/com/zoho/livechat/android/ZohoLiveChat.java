// Stand-in for Zoho SalesIQ live chat (vendor repository, not served by any registry): a chat
// service that is not rebuilt; the chat settings are taken, the visitor's name and number are kept
// for the chat, and show() opens no window but marks the chat as opened (isOpen).
package com.zoho.livechat.android;

public final class ZohoLiveChat {

    private ZohoLiveChat() {
    }

    public static final class Chat {
        private Chat() {
        }

        public static void allowStartChatWithFile(boolean allow) {
        }

        public static void allowChatInOfflineMode(boolean allow) {
        }

        /**
         * Ignored here; the SDK shows or hides its floating chat button.
         */
        public static void setFloatingChatButtonVisibility(boolean visible) {
        }

        private static boolean open;

        /** No chat service here, so no window opens; the chat counts as opened. */
        public static void show() {
            open = true;
        }

        /** Whether show() has opened the chat since the last resetForTest(). */
        public static boolean isOpen() {
            return open;
        }

        public static void resetForTest() {
            open = false;
            Visitor.name = null;
            Visitor.contactNumber = null;
        }
    }

    public static final class Visitor {
        private Visitor() {
        }

        private static String name;
        private static String contactNumber;

        public static void setName(String visitorName) {
            name = visitorName;
        }

        public static void setContactNumber(String number) {
            contactNumber = number;
        }

        /** The name the chat shows the operator. */
        public static String getName() {
            return name;
        }

        public static String getContactNumber() {
            return contactNumber;
        }
    }
}
