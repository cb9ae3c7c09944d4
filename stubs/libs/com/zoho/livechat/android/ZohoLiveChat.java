// Stand-in for Zoho SalesIQ live chat (vendor repository, not served by any registry): a chat
// service that is not rebuilt; the chat settings and visitor details are taken and nothing opens.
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

        public static void setFloatingChatButtonVisibility(boolean visible) {
        }

        /** No chat service here, so nothing opens. */
        public static void show() {
        }
    }

    public static final class Visitor {
        private Visitor() {
        }

        public static void setName(String visitorName) {
        }

        public static void setContactNumber(String number) {
        }
    }
}
