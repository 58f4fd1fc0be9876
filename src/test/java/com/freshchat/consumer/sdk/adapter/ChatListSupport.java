/*
 * Test helper that places a RecyclerView with a vertical LinearLayoutManager in a Robolectric
 * activity, sized 1080 by 1920, so adapters produce real bound rows.
 */
package com.freshchat.consumer.sdk.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;

/** A RecyclerView shown in an activity, as the chat screens hold it. */
final class ChatListSupport {
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final RecyclerView list = new RecyclerView(activity);

    ChatListSupport(RecyclerView.Adapter<?> adapter) {
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        FrameLayout parent = new FrameLayout(activity);
        parent.addView(list, new FrameLayout.LayoutParams(1080, 1920));
        activity.setContentView(parent);
        layout();
    }

    /**
     * Measures exactly at 1080 by 1920 and lays out, which makes the RecyclerView bind its visible
     * rows; tests call it again after each adapter change.
     */
    void layout() {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    View row(int position) {
        // Throws NullPointerException when no holder is bound at that position, for example before
        // layout() has run.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
