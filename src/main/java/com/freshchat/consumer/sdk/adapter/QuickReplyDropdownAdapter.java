/*
 * Lists the options of a quick-reply dropdown, one row per MessageFragment, each row with a label,
 * a checkbox and a clickable item layout. QuickReplyButtonFragment rows use a plain row click when
 * the dropdown is single-select and a checkbox otherwise; MultiSelectCheckedButtonFragment rows
 * always use a checkbox. Checked-change listeners are rebound on every bind, and row taps toggle
 * the checkbox so both paths reach the same listener. Quick-reply selections live in
 * selectedFragments and multi-select ones in the shared MultiSelectButtonsRepository; the
 * select-all toggles notify the DropdownSelectionListener, and the submit methods sort a selection
 * and pass it on with originalMessageId.
 */
package com.freshchat.consumer.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.freshchat.consumer.sdk.R;
import com.freshchat.consumer.sdk.beans.QuickReplyOptions;
import com.freshchat.consumer.sdk.beans.fragment.CallbackButtonFragment;
import com.freshchat.consumer.sdk.beans.fragment.MessageFragment;
import com.freshchat.consumer.sdk.beans.fragment.MultiSelectCheckedButtonFragment;
import com.freshchat.consumer.sdk.beans.fragment.QuickReplyButtonFragment;
import com.freshchat.consumer.sdk.beans.fragment.SectionKey;
import com.freshchat.consumer.sdk.common.MultiSelectButtonsRepository;
import com.freshchat.consumer.sdk.common.ViewStyler;
import com.freshchat.consumer.sdk.helper.QuickReplyTextBuilder;
import com.freshchat.consumer.sdk.util.HtmlTextUtils;
import com.freshchat.consumer.sdk.util.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QuickReplyDropdownAdapter extends RecyclerView.Adapter {

    private final Context context;
    public final QuickReplyOptions.QuickReplyMessageType messageType;
    public final QuickReplyOptions.DropdownType dropdownType;
    private List<MessageFragment> fragments;
    final QuickReplyClickListener quickReplyListener;
    final DropdownSelectionListener selectionListener;
    private final LayoutInflater inflater;
    private final QuickReplySubmitListener quickReplySubmitListener;
    private final MultiSelectSubmitListener multiSelectSubmitListener;

    /**
     * Within this class, set only by toggleSelectAll and toggleQuickReplySelection; see the latter
     * for the value each case leaves.
     */
    boolean isSelected;
    /**
     * Copy of the fragment list taken when toggleQuickReplySelection selects all, cleared when it
     * deselects.
     */
    final List<MessageFragment> allFragments = new ArrayList<>();
    final List<QuickReplyButtonFragment> selectedFragments = new ArrayList<>();
    final long originalMessageId;

    /**
     * Scratch value for one bindItem call: reset to the default item style, possibly changed by
     * setItemChecked, then applied to the row text at the end.
     */
    int textStyleAttr = 0;

    public QuickReplyDropdownAdapter(Context context,
                                     List<MessageFragment> fragments,
                                     QuickReplyClickListener quickReplyListener,
                                     long originalMessageId,
                                     QuickReplyOptions.DropdownType dropdownType,
                                     DropdownSelectionListener dropdownSelectionListener,
                                     QuickReplySubmitListener quickReplySubmitListener,
                                     MultiSelectSubmitListener multiSelectSubmitListener,
                                     QuickReplyOptions.QuickReplyMessageType messageType) {
        this.fragments = fragments;
        this.quickReplyListener = quickReplyListener;
        this.inflater = LayoutInflater.from(context);
        this.originalMessageId = originalMessageId;
        this.context = context;
        this.dropdownType = dropdownType;
        this.selectionListener = dropdownSelectionListener;
        this.quickReplySubmitListener = quickReplySubmitListener;
        this.multiSelectSubmitListener = multiSelectSubmitListener;
        this.messageType = messageType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because inflateViewHolder creates every holder, with one layout whatever
        // the view type.
        DropdownViewHolder dropdownViewHolder = (DropdownViewHolder) holder;
        bindItem(dropdownViewHolder, position);
    }

    @Override
    public int getItemCount() {
        return ListUtils.size(fragments);
    }

    /**
     * Replaces the list reference without copying it and redraws every row; selectedFragments and
     * allFragments are left as they are.
     */
    public void setFragments(List<MessageFragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    public DropdownViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.freshchat_listitem_dropdown, parent, false);
        return new DropdownViewHolder(view);
    }

    public void bindItem(DropdownViewHolder holder, int position) {
        final MessageFragment fragment;
        String label;

        CheckBox checkBox;
        TextView textView = holder.getItemText();
        textStyleAttr = R.attr.freshchatDropDownItemTextStyle;
        fragment = getFragment(position);
        checkBox = holder.getCheckBox();
        // Cleared before any setChecked below, because a recycled holder still carries the
        // previous row's listener, which would otherwise fire for the wrong fragment.
        checkBox.setOnCheckedChangeListener(null);
        if (fragment instanceof QuickReplyButtonFragment) {
            QuickReplyButtonFragment quickReplyButtonFragment = (QuickReplyButtonFragment) fragment;

            QuickReplyTextBuilder quickReplyTextBuilder = new QuickReplyTextBuilder(context);
            quickReplyTextBuilder.setFragment(quickReplyButtonFragment);

            // HTML is rendered to plain text and line breaks become spaces, so a label split over
            // two lines shows on one.
            label = HtmlTextUtils.fromHtml(quickReplyTextBuilder.getText()).toString().replace("\n", " ").trim();
            textView.setText(label);

            // Single-select rows hide the checkbox and act on a plain click; every other dropdown
            // type uses the checkbox.
            if (dropdownType == QuickReplyOptions.DropdownType.SINGLE_SELECT) {
                ViewStyler.hide(checkBox);
                holder.getItemLayout().setOnClickListener(new QuickReplyItemClickListener(this, fragment));
            } else {
                // A selected fragment checks the row and picks the selected text style; an
                // unselected one is unchecked only when the recycled checkbox is still checked.
                if (quickReplyButtonFragment.isSelected()) {
                    setItemChecked(checkBox, holder, R.attr.freshchatDropDownSelectedItemTextStyle, true);
                } else if (checkBox.isChecked()) {
                    setItemChecked(checkBox, holder, R.attr.freshchatDropDownItemTextStyle, false);
                }

                // Attached after the state is restored, so restoring raises no callback.
                checkBox.setOnCheckedChangeListener(new QuickReplyCheckedChangeListener(this, fragment, holder));

                // Tapping the row toggles the checkbox, which fires the listener just attached, so
                // row and checkbox taps take the same path.
                holder.getItemLayout().setOnClickListener(v -> toggleItem(holder, checkBox));
            }
        } else if (fragment instanceof MultiSelectCheckedButtonFragment) {
            MultiSelectCheckedButtonFragment button = (MultiSelectCheckedButtonFragment) fragment;
            List<MessageFragment> buttonCallbacks = button.getFragmentsForSection(SectionKey.BUTTON_CALLBACK);

            if (ListUtils.isNotEmpty(buttonCallbacks)) {
                // Each callback with a non-empty label overwrites the text, so the last such label
                // is the one shown.
                for (MessageFragment msgFrag : buttonCallbacks) {
                    if (msgFrag instanceof CallbackButtonFragment) {
                        CallbackButtonFragment buttonFragment = (CallbackButtonFragment) msgFrag;
                        label = buttonFragment.getLabel();
                        if (HtmlTextUtils.isEmpty(label)) {
                            continue;
                        }
                        textView.setText(HtmlTextUtils.fromHtml(label).toString().replace("\n", " ").trim());
                    }
                }
            }

            if (button.isSelected()) {
                setItemChecked(checkBox, holder, R.attr.freshchatDropDownSelectedItemTextStyle, true);
            } else if (checkBox.isChecked()) {
                setItemChecked(checkBox, holder, R.attr.freshchatDropDownItemTextStyle, false);
            }

            checkBox.setOnCheckedChangeListener(new MultiSelectCheckedChangeListener(this, fragment, holder));

            holder.getItemLayout().setOnClickListener(v -> toggleItem(holder, checkBox));
        }

        // Applied last so the style picked by the branches above takes effect; a fragment of
        // neither type, or null from an empty list, gets only the default style.
        if (textView != null) {
            ViewStyler.applyTextStyle(context, textView, textStyleAttr);
        }

    }

    //Method for toggling selection of item ,to be used for normal and selected item
    private void toggleItem(DropdownViewHolder holder, CheckBox checkBox) {
        // Turns on only when the layout is unselected and the checkbox unchecked; if either is
        // set, both are cleared. Example: unselected and unchecked become selected and checked,
        // while checked but unselected become unchecked and unselected.
        boolean toggled = false;
        if (!holder.getItemLayout().isSelected() && !checkBox.isChecked()) {
            toggled = true;
        }
        checkBox.setChecked(toggled);
        holder.getItemLayout().setSelected(toggled);
    }

    /**
     * Called only while the checkbox has no listener, so the check change raises no callback;
     * styleAttr is recorded for bindItem to apply at its end.
     */
    private void setItemChecked(CheckBox checkBox, DropdownViewHolder holder, int styleAttr, boolean checked) {
        checkBox.setChecked(checked);
        holder.itemLayout.setSelected(checked);
        textStyleAttr = styleAttr;
    }

    /**
     * Returns null when ListUtils reports the list empty; otherwise the position must be within
     * the list.
     */
    private MessageFragment getFragment(int position) {
        if (ListUtils.isEmpty(fragments))
            return null;
        return fragments.get(position);
    }

    public void submitQuickReplies() {
        // Sorts selectedFragments in place, so the listener gets this adapter's own list in
        // comparator order; the submit listener must be non-null.
        Collections.sort(selectedFragments, new QuickReplyButtonComparator(this));
        quickReplySubmitListener.onQuickReplySubmit(selectedFragments, originalMessageId);
    }

    public void submitMultiSelect() {
        // The repository's list is sorted and then fetched again for the listener, along with
        // originalMessageId.
        Collections.sort(MultiSelectButtonsRepository.getInstance().getSelectedButtons(),
                new MultiSelectButtonComparator(this));
        multiSelectSubmitListener.onMultiSelectSubmit(MultiSelectButtonsRepository.getInstance().getSelectedButtons(), originalMessageId);
    }

    public void toggleSelectAll() {
        // Selects all only when nothing is selected yet; otherwise nothing is removed here, and
        // the listener is told with isSelectAll false and singleSelection true.
        final boolean isSelect = MultiSelectButtonsRepository.getInstance().getSelectedButtons().size() == 0;

        if (isSelect) {
            for (MessageFragment messageFragment : fragments) {
                if (messageFragment != null) {
                    // Every non-null fragment must be a MultiSelectCheckedButtonFragment or the
                    // cast throws.
                    MultiSelectButtonsRepository.getInstance().addSelectedButtons((MultiSelectCheckedButtonFragment) messageFragment);
                }
            }
            isSelected = true;
            selectionListener.onMultiSelectionChanged(MultiSelectButtonsRepository.getInstance().getSelectedButtons(), null, true, false, false);
        } else {
            isSelected = false;
            selectionListener.onMultiSelectionChanged(MultiSelectButtonsRepository.getInstance().getSelectedButtons(), null, false, true, false);
        }
    }

    public void toggleQuickReplySelection() {
        // Three cases, for example with 3 fragments: 0 selected adds all 3 and copies them into
        // allFragments; 3 selected reports the full list and clears both lists; 1 or 2 selected
        // reports the allFragments copy, sets isSelected false and clears both lists.
        if (selectedFragments.size() == 0) {
            allFragments.clear();
            for (MessageFragment fragment : fragments) {
                // Each fragment must be a QuickReplyButtonFragment or the cast throws, leaving the
                // selection partly filled.
                selectedFragments.add((QuickReplyButtonFragment) fragment);

            }
            allFragments.addAll(fragments);
            isSelected = true;
            selectionListener.onSelectionChanged(fragments, null, true, false);
        } else if (selectedFragments.size() == fragments.size()) {
            isSelected = true;
            // Here and in the last case the listener runs before the clears, so it sees filled
            // lists; a listener that keeps a list reference will find it empty afterwards.
            selectionListener.onSelectionChanged(fragments, null, false, false);
            selectedFragments.clear();
            allFragments.clear();
        } else {
            isSelected = false;
            selectionListener.onSelectionChanged(allFragments, null, false, false);
            selectedFragments.clear();
            allFragments.clear();
        }

    }

    /**
     * Looks up the row's text, checkbox and item layout once per inflated view, so binding reuses
     * them.
     */
    public class DropdownViewHolder extends RecyclerView.ViewHolder {

        private final TextView itemText;
        private final CheckBox checkBox;
        final LinearLayoutCompat itemLayout;

        public DropdownViewHolder(View itemView) {
            super(itemView);
            itemText = itemView.findViewById(R.id.drop_down_list_item_text);
            checkBox = itemView.findViewById(R.id.freshchat_selection_checkbox);
            itemLayout = itemView.findViewById(R.id.item_layout);
        }

        private TextView getItemText() {
            return itemText;
        }

        private CheckBox getCheckBox() {
            return checkBox;
        }


        private LinearLayoutCompat getItemLayout() {
            return itemLayout;
        }
    }


    public interface QuickReplyClickListener {

        void onQuickReplyClick(QuickReplyButtonFragment button, long messageId);
    }

    /**
     * Receives the sorted selection from submitQuickReplies; MultiSelectSubmitListener does the
     * same for submitMultiSelect.
     */
    public interface QuickReplySubmitListener {
        void onQuickReplySubmit(List<QuickReplyButtonFragment> selectedFragments, long originalMessageId);
    }

    public interface MultiSelectSubmitListener {
        void onMultiSelectSubmit(List<MultiSelectCheckedButtonFragment> selectedFragments, long originalMessageId);
    }

    /**
     * onSelectionChanged is called by toggleQuickReplySelection and onMultiSelectionChanged by
     * toggleSelectAll, both with a null button.
     */
    public interface DropdownSelectionListener {
        void onSelectionChanged(List<MessageFragment> fragments, MessageFragment button, boolean isSelectAll, boolean singleSelection);

        void onMultiSelectionChanged(List<MultiSelectCheckedButtonFragment> fragments, MessageFragment button, boolean isSelectAll, boolean singleSelection, boolean shouldClear);
    }
}
