/*
 * Drives CategoryListAdapter inside a laid-out RecyclerView and checks that category rows come
 * first and a status row is appended only while a status such as LOADING or ERROR is set. Clicks
 * are recorded: a category row hands its item to the clicked list, and the status row in ERROR
 * increments retries. ChatListSupport supplies the activity, list and layout passes, and each
 * status change needs a new layout() before rows are read.
 */
package com.freshchat.consumer.sdk.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.widget.TextView;

import com.freshchat.consumer.sdk.R;
import com.freshchat.consumer.sdk.beans.ICategory;
import com.freshchat.consumer.sdk.service.Status;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryListAdapterTest {
    private final List<ICategory> clicked = new ArrayList<>();
    private int retries;

    /**
     * ICategory is used as a functional interface whose single method returns the given title.
     */
    private static ICategory category(String title) {
        return () -> title;
    }

    @Test
    public void showsTheCategoriesThenTheStatusRow() {
        List<ICategory> categories = Arrays.asList(category("Billing"), category("Orders"));
        ChatListSupport screen = new ChatListSupport(null);
        CategoryListAdapter<ICategory> adapter = new CategoryListAdapter<>(screen.activity, categories,
                true, clicked::add, () -> retries++);
        screen.list.setAdapter(adapter);
        // Without this layout pass no view holders are bound and row() would find nothing.
        screen.layout();

        assertEquals(2, adapter.getItemCount());
        assertEquals("Orders", ((TextView) screen.row(1).findViewById(R.id.category_name)).getText().toString());
        screen.row(1).performClick();
        assertSame(categories.get(1), clicked.get(0));

        // Setting a status adds one row after the two categories, so the count goes from 2 to 3
        // and the status row sits at position 2.
        adapter.setStatus(Status.LOADING);
        screen.layout();
        assertEquals(3, adapter.getItemCount());
        assertEquals(0, adapter.getItemViewType(1));
        assertEquals(CategoryDelegateBase.VIEW_TYPE_STATUS, adapter.getItemViewType(2));
        TextView status = screen.row(2).findViewById(R.id.status_text);
        assertEquals(screen.activity.getString(R.string.freshchat_status_loading), status.getText().toString());

        adapter.setStatus(Status.ERROR);
        screen.layout();
        screen.row(2).performClick();
        assertEquals(1, retries);

        // SUCCESS removes the status row again, leaving only the two category children.
        adapter.setStatus(Status.SUCCESS);
        screen.layout();
        assertEquals(2, screen.list.getChildCount());
    }

    @Test
    public void anEmptyListShowsOnlyTheStatusRow() {
        ChatListSupport screen = new ChatListSupport(null);
        CategoryListAdapter<ICategory> adapter = new CategoryListAdapter<>(screen.activity,
                new ArrayList<>(), false, clicked::add, () -> retries++);
        screen.list.setAdapter(adapter);
        screen.layout();
        // With no categories and no status nothing is shown; ERROR then adds the status row alone,
        // at position 0.
        assertEquals(0, screen.list.getChildCount());

        adapter.setStatus(Status.ERROR);
        screen.layout();
        assertEquals(1, screen.list.getChildCount());
        assertEquals(CategoryDelegateBase.VIEW_TYPE_STATUS, adapter.getItemViewType(0));
    }
}
