package com.freshchat.consumer.sdk.helper;

import android.content.Context;

import com.freshchat.consumer.sdk.R;
import com.freshchat.consumer.sdk.beans.fragment.QuickReplyButtonFragment;
import com.freshchat.consumer.sdk.util.HtmlTextUtils;

/** The text that a quick reply option shows: its label, or a placeholder when it has none. */
public class QuickReplyTextBuilder {
    private final Context context;
    private QuickReplyButtonFragment fragment;

    public QuickReplyTextBuilder(Context context) {
        this.context = context;
    }

    public void setFragment(QuickReplyButtonFragment fragment) {
        this.fragment = fragment;
    }

    public String getText() {
        if (fragment == null || HtmlTextUtils.isEmpty(fragment.getLabel())) {
            return context.getString(R.string.freshchat_quick_reply_no_label);
        }
        return fragment.getLabel();
    }
}
