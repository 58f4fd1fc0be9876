/*
 * Binds a list of categories to a RecyclerView: each row inflates the category list item layout,
 * shows the item's title, and on a click passes that item to the CategoryClickListener when one
 * was given. The adapter keeps the caller's list reference rather than a copy, so a caller that
 * changes the list must notify the adapter itself. A null list gives zero rows.
 */
package com.freshchat.consumer.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.freshchat.consumer.sdk.R;
import com.freshchat.consumer.sdk.beans.ICategory;

import java.util.List;

/** Shows one row a category, with its title; a click on a row hands its category on. */
public class CategoryBaseAdapter<T extends ICategory> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final Context context;
    protected final List<T> items;
    protected final boolean isBackNavEnabled;
    private final CategoryClickListener categoryClickListener;

    public CategoryBaseAdapter(Context context, List<T> items, boolean isBackNavEnabled,
                               CategoryClickListener categoryClickListener) {
        this.context = context;
        this.items = items;
        this.isBackNavEnabled = isBackNavEnabled;
        this.categoryClickListener = categoryClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.freshchat_listitem_category, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Final and captured by the lambda, so a click passes the item bound at this time; a
        // recycled holder gets a new listener on its next bind.
        final T category = items.get(position);
        ((CategoryViewHolder) holder).title.setText(category.getTitle());
        // Replaced on every bind, so a recycled row never keeps the listener of the category it
        // showed before.
        holder.itemView.setOnClickListener(v -> {
            // A null listener leaves rows clickable but with no effect.
            if (categoryClickListener != null) {
                categoryClickListener.onCategoryClicked(category);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The null guard keeps an adapter built with no list from throwing here.
        return items == null ? 0 : items.size();
    }

    /**
     * Looks up the title view once per inflated row, so binding does no view search.
     */
    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.category_name);
        }
    }

    /**
     * Receives the base type, so a listener needs a cast to reach members of a subtype.
     */
    public interface CategoryClickListener {
        void onCategoryClicked(ICategory category);
    }
}
