package com.zopim.android.sdk.api;

import androidx.fragment.app.FragmentActivity;

import com.zopim.android.sdk.model.VisitorInfo;
import com.zopim.android.sdk.prechat.PreChatForm;

/* Stands in for the Zopim chat SDK (com.zopim.android:sdk, not served): no chat account is set up, so no chat session runs. */
public class ZopimChat {

    private static VisitorInfo visitorInfo;

    public static void setVisitorInfo(VisitorInfo info) {
        visitorInfo = info;
    }

    /** There is never a running chat to resume: the returned session has ended. */
    public static ChatSession resume(FragmentActivity activity) {
        return new ChatSession();
    }

    public static class ChatSession {
        public boolean hasEnded() {
            return true;
        }
    }

    public static class SessionConfig {
        private PreChatForm preChatForm;
        private String department;
        private String[] tags;

        public SessionConfig preChatForm(PreChatForm preChatForm) {
            this.preChatForm = preChatForm;
            return this;
        }

        public SessionConfig department(String department) {
            this.department = department;
            return this;
        }

        public SessionConfig tags(String... tags) {
            this.tags = tags;
            return this;
        }
    }
}
