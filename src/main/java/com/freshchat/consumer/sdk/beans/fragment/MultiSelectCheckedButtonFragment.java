/*
 * Holds a multi-select option's parts grouped by section, plus whether the user has selected it.
 */
package com.freshchat.consumer.sdk.beans.fragment;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/** An option of a multi-select message; its label is a callback button in its sections. */
public class MultiSelectCheckedButtonFragment extends MessageFragment {
    /**
     * Filled by copying the constructor's map, so later changes to that map do not reach here; the
     * lists inside are shared, not copied.
     */
    private final Map<SectionKey, List<MessageFragment>> sections = new EnumMap<>(SectionKey.class);
    private boolean selected;

    public MultiSelectCheckedButtonFragment(int position, Map<SectionKey, List<MessageFragment>> sections) {
        super(position);
        // A null map throws NullPointerException here.
        this.sections.putAll(sections);
    }

    public List<MessageFragment> getFragmentsForSection(SectionKey key) {
        List<MessageFragment> fragments = sections.get(key);
        // A missing section gives a fresh empty list, so adding to that list stores nothing in
        // this fragment.
        return fragments == null ? new ArrayList<>() : fragments;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
