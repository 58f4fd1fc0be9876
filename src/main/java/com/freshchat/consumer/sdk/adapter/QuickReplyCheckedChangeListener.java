/*
 * On each check change, keeps a quick reply option's selected flag, the adapter's
 * selectedFragments list and the row's look in step, then reports a copy of the selection. Its
 * static showChecked also serves the multi-select listener, so both kinds of row share one
 * selected style.
 */
package com.freshchat.consumer.sdk.adapter;

import android.widget.CompoundButton;
import android.widget.TextView;

import com.freshchat.consumer.sdk.R;
import com.freshchat.consumer.sdk.beans.fragment.MessageFragment;
import com.freshchat.consumer.sdk.beans.fragment.QuickReplyButtonFragment;
import com.freshchat.consumer.sdk.common.ViewStyler;

import java.util.ArrayList;

/** Checking a quick reply option adds it to the adapter's selection, unchecking removes it. */
class QuickReplyCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final QuickReplyDropdownAdapter adapter;
    final QuickReplyButtonFragment fragment;
    final QuickReplyDropdownAdapter.DropdownViewHolder holder;

    QuickReplyCheckedChangeListener(QuickReplyDropdownAdapter adapter, MessageFragment fragment,
                                    QuickReplyDropdownAdapter.DropdownViewHolder holder) {
        this.adapter = adapter;
        this.fragment = (QuickReplyButtonFragment) fragment;
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        fragment.setSelected(isChecked);
        if (isChecked) {
            // The contains check keeps the list free of duplicates when the same option reports
            // checked twice.
            if (!adapter.selectedFragments.contains(fragment)) {
                adapter.selectedFragments.add(fragment);
            }
        } else {
            // Removing an option that is not in the list changes nothing.
            adapter.selectedFragments.remove(fragment);
        }
        showChecked(holder, isChecked);
        if (adapter.selectionListener != null) {
            adapter.selectionListener.onSelectionChanged(
                    new ArrayList<MessageFragment>(adapter.selectedFragments), fragment, false, true);
        }
    }

    /** Marks the row as selected or not and gives its text the matching style. */
    static void showChecked(QuickReplyDropdownAdapter.DropdownViewHolder holder, boolean checked) {
        // Sets the row layout's selected state, which state-based drawables on the layout can
        // follow.
        holder.itemLayout.setSelected(checked);
        // The text view is looked up on each call instead of being held by the holder.
        TextView text = holder.itemView.findViewById(R.id.drop_down_list_item_text);
        // When the theme has no value for the chosen attribute, applyTextStyle leaves the text's
        // current appearance.
        ViewStyler.applyTextStyle(holder.itemView.getContext(), text, checked
                ? R.attr.freshchatDropDownSelectedItemTextStyle
                : R.attr.freshchatDropDownItemTextStyle);
    }
}
