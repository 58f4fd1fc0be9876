package com.freshchat.consumer.sdk.adapter;

import com.freshchat.consumer.sdk.beans.fragment.MultiSelectCheckedButtonFragment;

import java.util.Comparator;

/** Orders the selected multi-select options as the adapter's options stand: by their position. */
class MultiSelectButtonComparator implements Comparator<MultiSelectCheckedButtonFragment> {

    MultiSelectButtonComparator(QuickReplyDropdownAdapter adapter) {
    }

    @Override
    public int compare(MultiSelectCheckedButtonFragment first, MultiSelectCheckedButtonFragment second) {
        return Integer.compare(first.getPosition(), second.getPosition());
    }
}
