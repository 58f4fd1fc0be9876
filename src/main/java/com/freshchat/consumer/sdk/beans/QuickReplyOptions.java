package com.freshchat.consumer.sdk.beans;

/** How a message offers its quick replies. */
public final class QuickReplyOptions {
    private QuickReplyOptions() {
    }

    public enum QuickReplyMessageType {
        QUICK_REPLY,
        MULTI_SELECT
    }

    public enum DropdownType {
        SINGLE_SELECT,
        MULTI_SELECT
    }
}
