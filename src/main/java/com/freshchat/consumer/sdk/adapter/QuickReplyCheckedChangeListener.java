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
        holder.itemLayout.setSelected(isChecked);
        if (isChecked) {
            if (!adapter.selectedFragments.contains(fragment)) {
                adapter.selectedFragments.add(fragment);
            }
        } else {
            adapter.selectedFragments.remove(fragment);
        }
        TextView text = holder.itemView.findViewById(R.id.drop_down_list_item_text);
        ViewStyler.applyTextStyle(buttonView.getContext(), text, isChecked
                ? R.attr.freshchatDropDownSelectedItemTextStyle
                : R.attr.freshchatDropDownItemTextStyle);
        if (adapter.selectionListener != null) {
            adapter.selectionListener.onSelectionChanged(
                    new ArrayList<MessageFragment>(adapter.selectedFragments), fragment, false, true);
        }
    }
}
