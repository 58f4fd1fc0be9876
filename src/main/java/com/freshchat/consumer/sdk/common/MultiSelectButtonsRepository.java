package com.freshchat.consumer.sdk.common;

import com.freshchat.consumer.sdk.beans.fragment.MultiSelectCheckedButtonFragment;

import java.util.ArrayList;
import java.util.List;

/** The options selected so far in the multi-select message on screen. */
public final class MultiSelectButtonsRepository {
    private static final MultiSelectButtonsRepository INSTANCE = new MultiSelectButtonsRepository();

    private final List<MultiSelectCheckedButtonFragment> selectedButtons = new ArrayList<>();

    private MultiSelectButtonsRepository() {
    }

    public static MultiSelectButtonsRepository getInstance() {
        return INSTANCE;
    }

    public void addSelectedButtons(MultiSelectCheckedButtonFragment button) {
        if (!selectedButtons.contains(button)) {
            selectedButtons.add(button);
        }
    }

    /** The selection itself: callers sort it and remove from it. */
    public List<MultiSelectCheckedButtonFragment> getSelectedButtons() {
        return selectedButtons;
    }
}
