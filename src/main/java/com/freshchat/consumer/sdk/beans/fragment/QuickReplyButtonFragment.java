/*
 * Holds a quick reply option's label and whether it is selected.
 */
package com.freshchat.consumer.sdk.beans.fragment;

/** A quick reply option; its label may hold HTML. */
public class QuickReplyButtonFragment extends MessageFragment {
    private final String label;
    /**
     * Starts false; QuickReplyCheckedChangeListener sets it on every check change.
     */
    private boolean selected;

    public QuickReplyButtonFragment(int position, String label) {
        super(position);
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
