/*
 * Lets an adapter show one extra status row after its own rows: its count, view type, create and
 * bind methods mirror an adapter's, for the owning adapter to call. Each setStatus call triggers a
 * full refresh of that adapter. The error row asks the CategoryListener to retry when clicked, and
 * the loading row does nothing on a click.
 */
package com.freshchat.consumer.sdk.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.freshchat.consumer.sdk.R;
import com.freshchat.consumer.sdk.listener.CategoryListener;
import com.freshchat.consumer.sdk.service.Status;

/**
 * Adds a status row after the adapter's own rows while the list loads or failed to load. Rows of
 * the adapter have view type 0, the status row {@link #VIEW_TYPE_STATUS}.
 */
public abstract class CategoryDelegateBase {
    public static final int VIEW_TYPE_STATUS = 1;

    private final RecyclerView.Adapter adapter;
    private final CategoryListener listener;
    /**
     * Starts at SUCCESS, so no status row shows until setStatus moves it to LOADING or ERROR.
     */
    private Status status = Status.SUCCESS;

    public CategoryDelegateBase(RecyclerView.Adapter adapter, CategoryListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    /** The number of the adapter's own rows. */
    public abstract int getCount();

    public void setStatus(Status status) {
        this.status = status;
        // A full refresh is used because the status row may appear, vanish or change text; for
        // example, going from LOADING to SUCCESS with 5 rows drops the count from 6 to 5.
        adapter.notifyDataSetChanged();
    }

    private boolean hasStatusRow() {
        return status == Status.LOADING || status == Status.ERROR;
    }

    public int getItemCount() {
        // Example: 3 own rows and ERROR give 4 rows, with the status row at position 3.
        return getCount() + (hasStatusRow() ? 1 : 0);
    }

    public int getItemViewType(int position) {
        // Positions 0 to getCount()-1 belong to the adapter; any later position is the status row.
        return position < getCount() ? 0 : VIEW_TYPE_STATUS;
    }

    /**
     * Inflates the status layout whatever viewType is passed, so it is meant only for
     * VIEW_TYPE_STATUS.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.freshchat_listitem_status, parent, false);
        return new StatusViewHolder(view);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView text = ((StatusViewHolder) holder).text;
        if (status == Status.ERROR) {
            text.setText(R.string.freshchat_status_error);
            // The listener is read at click time, and a null listener leaves the error row
            // clickable but with no effect.
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onRetry();
                }
            });
        } else {
            text.setText(R.string.freshchat_status_loading);
            // Clears any retry listener left from an earlier ERROR bind of this recycled holder.
            holder.itemView.setOnClickListener(null);
        }
    }

    static class StatusViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        StatusViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.status_text);
        }
    }
}
