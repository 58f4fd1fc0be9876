package com.freshchat.consumer.sdk.util;

/** How the buttons of a message are selected. */
public final class ButtonTypes {
    private ButtonTypes() {
    }

    public enum SelectionType {
        SINGLE_SELECT_BUTTON,
        MULTI_SELECT_CHECKED_BUTTON,
        MULTI_SELECT_BUTTONS
    }
}
