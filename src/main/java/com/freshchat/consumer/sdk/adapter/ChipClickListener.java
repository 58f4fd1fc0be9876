/*
 * Handles a tap on one chip inside a FlowLayout, according to the selection type of its group. A
 * single-select tap reports the label to the owning ChipGroupAdapter's single-select listener and
 * hides the layout. A multi-select tap flips the chip's selected state, records it in the shared
 * MultiSelectButtonsRepository or removes it through the owner, restyles the chip text and reports
 * the change.
 */
package com.freshchat.consumer.sdk.adapter;

import android.view.View;
import android.widget.TextView;

import com.freshchat.consumer.sdk.R;
import com.freshchat.consumer.sdk.beans.fragment.MessageFragment;
import com.freshchat.consumer.sdk.beans.fragment.MultiSelectCheckedButtonFragment;
import com.freshchat.consumer.sdk.common.MultiSelectButtonsRepository;
import com.freshchat.consumer.sdk.common.ViewStyler;
import com.freshchat.consumer.sdk.ui.FlowLayout;
import com.freshchat.consumer.sdk.util.ButtonTypes;

class ChipClickListener implements View.OnClickListener {
    final MessageFragment fragment;
    final ChipGroupAdapter owner;
    final ButtonTypes.SelectionType selectionType;
    final String label;
    final FlowLayout layout;
    final View view;

    ChipClickListener(ChipGroupAdapter owner, ButtonTypes.SelectionType selectionType, FlowLayout layout, String label, MessageFragment fragment, final View view) {
        this.owner = owner;
        this.selectionType = selectionType;
        this.layout = layout;
        this.label = label;
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Selection types without a case do nothing.
        switch (selectionType) {
            case SINGLE_SELECT_BUTTON: {
                if (owner.singleSelectListener != null) {
                    owner.singleSelectListener.onButtonClicked(layout, label, fragment);
                }
                // The layout is hidden even when no listener is set, so no second chip in it can
                // be tapped.
                ViewStyler.hide(layout);
            }
            break;
            case MULTI_SELECT_CHECKED_BUTTON:
            case MULTI_SELECT_BUTTONS: {
                // Only MultiSelectCheckedButtonFragment chips react, and the view must be a
                // TextView for the style calls below; for any other fragment the tap is ignored.
                if (fragment instanceof MultiSelectCheckedButtonFragment) {
                    view.setSelected(!view.isSelected());
                    if (view.isSelected()) {
                        MultiSelectButtonsRepository.getInstance().addSelectedButtons((MultiSelectCheckedButtonFragment) fragment);
                        ((MultiSelectCheckedButtonFragment) fragment).setSelected(true);
                        ViewStyler.applyTextStyle(owner.context, (TextView) view, R.attr.freshchatSelectedChipViewTextViewStyle);
                    } else {
                        owner.removeSelectedChip((MultiSelectCheckedButtonFragment) fragment);
                        ((MultiSelectCheckedButtonFragment) fragment).setSelected(false);
                        ViewStyler.applyTextStyle(owner.context, (TextView) view, R.attr.freshchatChipViewTextViewStyle);
                    }
                    if (owner.multiSelectListener != null) {
                        owner.multiSelectListener.onSelectionChanged(layout);
                    }
                }
            }
            break;
        }
    }
}
