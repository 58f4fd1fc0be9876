/*
 * Forwards a click on a single-select dropdown row to the adapter's quick reply listener, together
 * with the option and the id of the message it answers.
 */
package com.freshchat.consumer.sdk.adapter;

import android.view.View;

import com.freshchat.consumer.sdk.beans.fragment.MessageFragment;
import com.freshchat.consumer.sdk.beans.fragment.QuickReplyButtonFragment;

/** A click on a single-select option hands it on with the message it answers. */
class QuickReplyItemClickListener implements View.OnClickListener {
    final QuickReplyDropdownAdapter adapter;
    final MessageFragment fragment;

    QuickReplyItemClickListener(QuickReplyDropdownAdapter adapter, MessageFragment fragment) {
        this.adapter = adapter;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (adapter.quickReplyListener != null) {
            // Both adapter fields are read at click time, and the cast happens only then, so a
            // fragment of another type fails with ClassCastException on the click, not at
            // construction.
            adapter.quickReplyListener.onQuickReplyClick((QuickReplyButtonFragment) fragment, adapter.originalMessageId);
        }
    }
}
