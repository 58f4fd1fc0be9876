/*
 * Checks how chips made by ChipGroupAdapter react to clicks in a FlowLayout. The heard list
 * records both callbacks: the three-argument one adds a label and its fragment, the one-argument
 * one adds the flow layout. A single-select chip passes its label and fragment on and hides the
 * layout; a multi-select chip toggles its own selection, the fragment's flag, its entry in
 * MultiSelectButtonsRepository and its text colour, firing the flow callback on each click.
 */
package com.freshchat.consumer.sdk.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.freshchat.consumer.sdk.beans.fragment.MessageFragment;
import com.freshchat.consumer.sdk.beans.fragment.MultiSelectCheckedButtonFragment;
import com.freshchat.consumer.sdk.beans.fragment.QuickReplyButtonFragment;
import com.freshchat.consumer.sdk.common.MultiSelectButtonsRepository;
import com.freshchat.consumer.sdk.ui.FlowLayout;
import com.freshchat.consumer.sdk.util.ButtonTypes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChipClickListenerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FlowLayout layout = new FlowLayout(activity);
    private final List<Object> heard = new ArrayList<>();
    /**
     * Built in field initializers, so each test method gets a fresh adapter and an empty heard
     * list, as JUnit makes a new instance per test.
     */
    private final ChipGroupAdapter chips = new ChipGroupAdapter(activity,
            (flow, label, fragment) -> {
                heard.add(label);
                heard.add(fragment);
            },
            flow -> heard.add(flow));

    @Test
    public void singleSelectChipHandsItsLabelOnAndHidesTheChips() {
        activity.setContentView(layout);
        QuickReplyButtonFragment fragment = new QuickReplyButtonFragment(0, "Yes");
        chips.addChip(layout, ButtonTypes.SelectionType.SINGLE_SELECT_BUTTON, "No", new QuickReplyButtonFragment(1, "No"));
        TextView yes = chips.addChip(layout, ButtonTypes.SelectionType.SINGLE_SELECT_BUTTON, "Yes", fragment);

        yes.performClick();

        // Both chips stay in the layout after the click; only the clicked chip's label and
        // fragment reach the listener, and the whole layout becomes GONE.
        assertEquals(2, layout.getChildCount());
        assertEquals(java.util.Arrays.asList("Yes", fragment), heard);
        assertEquals(View.GONE, layout.getVisibility());
    }

    @Test
    public void multiSelectChipTogglesItsSelection() {
        // The repository is a shared singleton, so its selection is cleared first to keep earlier
        // tests from affecting these assertions.
        MultiSelectButtonsRepository.getInstance().getSelectedButtons().clear();
        MultiSelectCheckedButtonFragment fragment =
                new MultiSelectCheckedButtonFragment(0, Collections.<com.freshchat.consumer.sdk.beans.fragment.SectionKey, List<MessageFragment>>emptyMap());
        TextView chip = chips.addChip(layout, ButtonTypes.SelectionType.MULTI_SELECT_CHECKED_BUTTON, "Small", fragment);
        // The unselected colour is kept to show that the first click changes it and the second
        // click restores it.
        int plainColor = chip.getCurrentTextColor();

        chip.performClick();
        assertTrue(chip.isSelected());
        assertTrue(fragment.isSelected());
        assertEquals(Collections.singletonList(fragment), MultiSelectButtonsRepository.getInstance().getSelectedButtons());
        assertNotEquals(plainColor, chip.getCurrentTextColor());

        chip.performClick();
        assertFalse(chip.isSelected());
        assertFalse(fragment.isSelected());
        assertTrue(MultiSelectButtonsRepository.getInstance().getSelectedButtons().isEmpty());
        assertEquals(plainColor, chip.getCurrentTextColor());
        // Each of the two clicks fired the one-argument callback once, and the layout stayed
        // visible throughout.
        assertEquals(java.util.Arrays.<Object>asList(layout, layout), heard);
        assertEquals(View.VISIBLE, layout.getVisibility());
    }
}
