/*
 * Builds chip views for a message's buttons inside a FlowLayout and wires each chip to a
 * ChipClickListener. That listener receives this adapter, the selection type, the layout, the
 * label, the fragment and the chip itself. The two listeners sit in package-visible fields, one
 * for single-select answers and one for multi-select changes. Multi-select picks live in the
 * shared MultiSelectButtonsRepository, and removeSelectedChip drops a fragment from it.
 */
package com.freshchat.consumer.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.freshchat.consumer.sdk.R;
import com.freshchat.consumer.sdk.beans.fragment.MessageFragment;
import com.freshchat.consumer.sdk.beans.fragment.MultiSelectCheckedButtonFragment;
import com.freshchat.consumer.sdk.common.MultiSelectButtonsRepository;
import com.freshchat.consumer.sdk.common.ViewStyler;
import com.freshchat.consumer.sdk.ui.FlowLayout;
import com.freshchat.consumer.sdk.util.ButtonTypes;

/** Adds a message's buttons to a FlowLayout as chips, each with its click listener. */
public class ChipGroupAdapter {
    final Context context;
    final SingleSelectListener singleSelectListener;
    final MultiSelectListener multiSelectListener;

    public ChipGroupAdapter(Context context, SingleSelectListener singleSelectListener,
                            MultiSelectListener multiSelectListener) {
        this.context = context;
        this.singleSelectListener = singleSelectListener;
        this.multiSelectListener = multiSelectListener;
    }

    /** Adds a chip showing the label to the layout and returns it. */
    public TextView addChip(FlowLayout layout, ButtonTypes.SelectionType selectionType,
                            String label, MessageFragment fragment) {
        // Inflated against the layout without attaching, so the layout params come from the
        // FlowLayout while addView below attaches the chip exactly once.
        TextView chip = (TextView) LayoutInflater.from(context)
                .inflate(R.layout.freshchat_chip, layout, false);
        chip.setText(label);
        // When the theme has no value for the attribute, the chip keeps the style from its layout.
        ViewStyler.applyTextStyle(context, chip, R.attr.freshchatChipViewTextViewStyle);
        chip.setOnClickListener(new ChipClickListener(this, selectionType, layout, label, fragment, chip));
        // Chips are appended, so their order in the layout follows the order of addChip calls, and
        // FlowLayout keeps that order when wrapping.
        layout.addView(chip);
        return chip;
    }

    void removeSelectedChip(MultiSelectCheckedButtonFragment fragment) {
        // Removal matches by equals; a fragment that is not in the selection leaves the selection
        // unchanged.
        MultiSelectButtonsRepository.getInstance().getSelectedButtons().remove(fragment);
    }

    public interface SingleSelectListener {
        void onButtonClicked(FlowLayout layout, String label, MessageFragment fragment);
    }

    public interface MultiSelectListener {
        void onSelectionChanged(FlowLayout layout);
    }
}
