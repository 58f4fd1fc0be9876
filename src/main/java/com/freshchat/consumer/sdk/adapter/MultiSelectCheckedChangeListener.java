package com.freshchat.consumer.sdk.adapter;

import android.widget.CompoundButton;
import android.widget.TextView;

import com.freshchat.consumer.sdk.R;
import com.freshchat.consumer.sdk.beans.fragment.MessageFragment;
import com.freshchat.consumer.sdk.beans.fragment.MultiSelectCheckedButtonFragment;
import com.freshchat.consumer.sdk.common.MultiSelectButtonsRepository;
import com.freshchat.consumer.sdk.common.ViewStyler;

/** Checking a multi-select option adds it to the selected buttons, unchecking removes it. */
class MultiSelectCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final QuickReplyDropdownAdapter adapter;
    final MultiSelectCheckedButtonFragment fragment;
    final QuickReplyDropdownAdapter.DropdownViewHolder holder;

    MultiSelectCheckedChangeListener(QuickReplyDropdownAdapter adapter, MessageFragment fragment,
                                     QuickReplyDropdownAdapter.DropdownViewHolder holder) {
        this.adapter = adapter;
        this.fragment = (MultiSelectCheckedButtonFragment) fragment;
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        MultiSelectButtonsRepository repository = MultiSelectButtonsRepository.getInstance();
        fragment.setSelected(isChecked);
        holder.itemLayout.setSelected(isChecked);
        if (isChecked) {
            repository.addSelectedButtons(fragment);
        } else {
            repository.getSelectedButtons().remove(fragment);
        }
        TextView text = holder.itemView.findViewById(R.id.drop_down_list_item_text);
        ViewStyler.applyTextStyle(buttonView.getContext(), text, isChecked
                ? R.attr.freshchatDropDownSelectedItemTextStyle
                : R.attr.freshchatDropDownItemTextStyle);
        if (adapter.selectionListener != null) {
            adapter.selectionListener.onMultiSelectionChanged(
                    repository.getSelectedButtons(), fragment, false, true, false);
        }
    }
}
