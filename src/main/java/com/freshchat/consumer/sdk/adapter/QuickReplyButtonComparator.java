package com.freshchat.consumer.sdk.adapter;

import com.freshchat.consumer.sdk.beans.fragment.QuickReplyButtonFragment;

import java.util.Comparator;

/** Orders the selected quick replies as the adapter's options stand: by their position. */
class QuickReplyButtonComparator implements Comparator<QuickReplyButtonFragment> {

    QuickReplyButtonComparator(QuickReplyDropdownAdapter adapter) {
    }

    @Override
    public int compare(QuickReplyButtonFragment first, QuickReplyButtonFragment second) {
        return Integer.compare(first.getPosition(), second.getPosition());
    }
}
