package com.freshchat.consumer.sdk.beans.fragment;

/** A button that answers with a callback; its label may hold HTML. */
public class CallbackButtonFragment extends MessageFragment {
    private final String label;

    public CallbackButtonFragment(int position, String label) {
        super(position);
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
