/*
 * Keeps a multi-select option's selected flag, the shared selection in
 * MultiSelectButtonsRepository and the row's look in step, then reports the whole selection to the
 * adapter's selection listener. The fragment is cast at construction, so building this listener
 * with another fragment type fails at once with ClassCastException.
 */
package com.freshchat.consumer.sdk.adapter;

import android.widget.CompoundButton;

import com.freshchat.consumer.sdk.beans.fragment.MessageFragment;
import com.freshchat.consumer.sdk.beans.fragment.MultiSelectCheckedButtonFragment;
import com.freshchat.consumer.sdk.common.MultiSelectButtonsRepository;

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
        if (isChecked) {
            // Adding skips duplicates, so a repeated checked event does not list the option twice.
            repository.addSelectedButtons(fragment);
        } else {
            repository.getSelectedButtons().remove(fragment);
        }
        QuickReplyCheckedChangeListener.showChecked(holder, isChecked);
        if (adapter.selectionListener != null) {
            // Passes the repository's own list, unlike the quick reply listener, which passes a
            // copy; the flag arguments are the same for every change reported from here.
            adapter.selectionListener.onMultiSelectionChanged(
                    repository.getSelectedButtons(), fragment, false, true, false);
        }
    }
}
