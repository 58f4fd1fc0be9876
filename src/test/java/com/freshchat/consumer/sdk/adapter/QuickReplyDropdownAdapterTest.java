/*
 * Exercises QuickReplyDropdownAdapter in a laid-out RecyclerView for single-select and
 * multi-select dropdowns. Callbacks are captured in fields: a single-select row hands its button
 * to events, the selection listener appends a copy of the current selection to events, and the two
 * submit callbacks store the submitted list and message id. The tests check that selection is kept
 * in click order while submits return it in the options' order, and that the toggle methods
 * alternate between clearing and selecting everything. MultiSelectButtonsRepository is a shared
 * singleton and is cleared before each test.
 */
package com.freshchat.consumer.sdk.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.freshchat.consumer.sdk.R;
import com.freshchat.consumer.sdk.beans.QuickReplyOptions;
import com.freshchat.consumer.sdk.beans.fragment.CallbackButtonFragment;
import com.freshchat.consumer.sdk.beans.fragment.MessageFragment;
import com.freshchat.consumer.sdk.beans.fragment.MultiSelectCheckedButtonFragment;
import com.freshchat.consumer.sdk.beans.fragment.QuickReplyButtonFragment;
import com.freshchat.consumer.sdk.beans.fragment.SectionKey;
import com.freshchat.consumer.sdk.common.MultiSelectButtonsRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuickReplyDropdownAdapterTest {
    /**
     * Every submit callback echoes this id back, and the tests compare submittedFor against it.
     */
    private static final long MESSAGE_ID = 42L;

    private final List<Object> events = new ArrayList<>();
    /**
     * Set by whichever submit callback runs; one stores the list as given, the other a copy of it.
     */
    private List<? extends MessageFragment> submitted;
    private long submittedFor;

    private final QuickReplyDropdownAdapter.DropdownSelectionListener selectionListener =
            new QuickReplyDropdownAdapter.DropdownSelectionListener() {
                @Override
                public void onSelectionChanged(List<MessageFragment> fragments, MessageFragment button,
                                               boolean isSelectAll, boolean singleSelection) {
                    // A copy is stored so each entry is a snapshot of the selection at that
                    // change, unaffected by later changes to the passed list.
                    events.add(new ArrayList<>(fragments));
                }

                @Override
                public void onMultiSelectionChanged(List<MultiSelectCheckedButtonFragment> fragments,
                                                    MessageFragment button, boolean isSelectAll,
                                                    boolean singleSelection, boolean shouldClear) {
                    events.add(new ArrayList<>(fragments));
                }
            };

    @Before
    public void clearSelection() {
        MultiSelectButtonsRepository.getInstance().getSelectedButtons().clear();
    }

    private ChatListSupport show(List<MessageFragment> options, QuickReplyOptions.DropdownType type) {
        ChatListSupport screen = new ChatListSupport(null);
        screen.list.setAdapter(new QuickReplyDropdownAdapter(screen.activity, options,
                (button, messageId) -> events.add(button), MESSAGE_ID, type, selectionListener,
                (selected, messageId) -> { submitted = selected; submittedFor = messageId; },
                (selected, messageId) -> { submitted = new ArrayList<>(selected); submittedFor = messageId; },
                QuickReplyOptions.QuickReplyMessageType.QUICK_REPLY));
        screen.layout();
        return screen;
    }

    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.drop_down_list_item_text)).getText().toString();
    }

    @Test
    public void singleSelectRowClickHandsTheOptionOn() {
        // The first label contains HTML markup and the second is empty; the rows show the markup
        // stripped and the no-label fallback string.
        QuickReplyButtonFragment yes = new QuickReplyButtonFragment(0, "<b>Yes</b>");
        QuickReplyButtonFragment unnamed = new QuickReplyButtonFragment(1, "");
        ChatListSupport screen = show(Arrays.asList(yes, unnamed), QuickReplyOptions.DropdownType.SINGLE_SELECT);

        assertEquals("Yes", text(screen.row(0)));
        assertEquals(screen.activity.getString(R.string.freshchat_quick_reply_no_label), text(screen.row(1)));
        // Single-select rows hide the checkbox, and a click on item_layout passes the button
        // straight to the first callback.
        assertEquals(View.GONE, screen.row(0).findViewById(R.id.freshchat_selection_checkbox).getVisibility());
        screen.row(0).findViewById(R.id.item_layout).performClick();
        assertEquals(Collections.singletonList(yes), events);
    }

    @Test
    public void multiSelectQuickRepliesToggleAndSubmitInTheOptionsOrder() {
        List<MessageFragment> options = Arrays.asList(new QuickReplyButtonFragment(0, "Red"),
                new QuickReplyButtonFragment(1, "Green"), new QuickReplyButtonFragment(2, "Blue"));
        ChatListSupport screen = show(options, QuickReplyOptions.DropdownType.MULTI_SELECT);
        QuickReplyDropdownAdapter adapter = (QuickReplyDropdownAdapter) screen.list.getAdapter();

        // Row 2 is selected by clicking its layout and row 0 through its checkbox, so
        // events.get(0) holds option 2 and events.get(1) holds both, in click order.
        screen.row(2).findViewById(R.id.item_layout).performClick();
        ((CheckBox) screen.row(0).findViewById(R.id.freshchat_selection_checkbox)).setChecked(true);
        assertTrue(screen.row(2).findViewById(R.id.item_layout).isSelected());
        assertEquals(Arrays.asList(options.get(2), options.get(0)), events.get(1));

        // Submitting returns the selection sorted back into the options' order, 0 then 2, tagged
        // with MESSAGE_ID.
        adapter.submitQuickReplies();
        assertEquals(Arrays.asList(options.get(0), options.get(2)), submitted);
        assertEquals(MESSAGE_ID, submittedFor);

        // A second click on row 2 deselects it, leaving only option 0 in the third snapshot.
        screen.row(2).findViewById(R.id.item_layout).performClick();
        assertEquals(Collections.singletonList(options.get(0)), events.get(2));

        // With one option still selected, the first toggle clears everything; the next selects all
        // three options in order, and the third clears again.
        adapter.toggleQuickReplySelection();
        assertTrue(adapter.selectedFragments.isEmpty());
        assertFalse(adapter.isSelected);
        adapter.toggleQuickReplySelection();
        assertTrue(adapter.isSelected);
        assertEquals(options, adapter.selectedFragments);
        adapter.toggleQuickReplySelection();
        assertTrue(adapter.selectedFragments.isEmpty());
    }

    @Test
    public void multiSelectButtonsToggleSelectAllAndSubmitInTheOptionsOrder() {
        List<MessageFragment> options = new ArrayList<>();
        for (String label : new String[] {"Small", "Large"}) {
            // Each option is a multi-select button whose label comes from a single callback button
            // in the BUTTON_CALLBACK section, with ids 0 and 1 taken from the list size.
            options.add(new MultiSelectCheckedButtonFragment(options.size(), Collections.singletonMap(
                    SectionKey.BUTTON_CALLBACK,
                    Collections.<MessageFragment>singletonList(new CallbackButtonFragment(0, label)))));
        }
        ChatListSupport screen = show(options, QuickReplyOptions.DropdownType.MULTI_SELECT);
        QuickReplyDropdownAdapter adapter = (QuickReplyDropdownAdapter) screen.list.getAdapter();
        List<MultiSelectCheckedButtonFragment> selected = MultiSelectButtonsRepository.getInstance().getSelectedButtons();

        assertEquals("Large", text(screen.row(1)));
        // Clicking a multi-select row marks the fragment selected and adds it to the repository
        // list that selected refers to.
        screen.row(1).findViewById(R.id.item_layout).performClick();
        assertTrue(((MultiSelectCheckedButtonFragment) options.get(1)).isSelected());
        assertEquals(Collections.singletonList(options.get(1)), selected);

        // With one button selected, toggleSelectAll first clears and isSelected becomes false; the
        // repository is then emptied by hand so the next toggle selects both.
        adapter.toggleSelectAll();
        assertFalse(adapter.isSelected);
        selected.clear();
        adapter.toggleSelectAll();
        assertTrue(adapter.isSelected);
        // The repository order is reversed before submitting to show that submitMultiSelect still
        // returns the buttons in the options' order.
        Collections.reverse(selected);
        adapter.submitMultiSelect();
        assertEquals(options, submitted);
        assertEquals(MESSAGE_ID, submittedFor);
    }

    @Test
    public void anEmptyDropdownShowsNoRows() {
        // An empty options list yields no rows and an item count of 0.
        ChatListSupport screen = show(new ArrayList<>(), QuickReplyOptions.DropdownType.MULTI_SELECT);
        assertEquals(0, screen.list.getChildCount());
        assertSame(0, screen.list.getAdapter().getItemCount());
    }
}
