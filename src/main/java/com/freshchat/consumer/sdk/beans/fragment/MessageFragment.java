package com.freshchat.consumer.sdk.beans.fragment;

/** A part of a chat message; its position orders it among the parts of its message. */
public class MessageFragment {
    private final int position;

    public MessageFragment(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
