/*
 * Adds delegate-managed rows to the category list. Item count, view types, non-zero view-type
 * holders, non-category binding and status updates go to a CategoryAdapterDelegate, while view
 * type 0 and CategoryViewHolder rows stay with the base adapter. The delegate gets this adapter
 * twice: as the owner it reads the base count from, and as the RecyclerView adapter it serves.
 */
package com.freshchat.consumer.sdk.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.freshchat.consumer.sdk.beans.ICategory;
import com.freshchat.consumer.sdk.listener.CategoryListener;
import com.freshchat.consumer.sdk.service.Status;

import java.util.List;

public class CategoryListAdapter<T extends ICategory> extends CategoryBaseAdapter<T> {

  private final CategoryDelegateBase delegate;

  public CategoryListAdapter(Context context, List<T> items,
      boolean isBackNavEnabled, CategoryBaseAdapter.CategoryClickListener categoryClickListener, CategoryListener listener) {
    super(context, items, isBackNavEnabled, categoryClickListener);
    delegate = new CategoryAdapterDelegate(this, this, listener);
  }

  public void setStatus(final Status status) {
    delegate.setStatus(status);
  }

  @Override
  public int getItemCount() {
    return delegate.getItemCount();
  }

  @Override
  public int getItemViewType(int position) {
    return delegate.getItemViewType(position);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Rows are routed by holder class rather than by position, so a base holder is always bound by
    // the base adapter.
    if (holder instanceof CategoryBaseAdapter.CategoryViewHolder) {
      super.onBindViewHolder(holder, position);
    } else {
      delegate.onBindViewHolder(holder, position);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == 0) {
      return super.onCreateViewHolder(parent, viewType);
    }
    return delegate.onCreateViewHolder(parent, viewType);
  }

  // Item count of the base adapter, without the delegate's extra items
  int getBaseItemCount() {
    // Uses super to bypass this class's getItemCount override, which routes through the delegate.
    return super.getItemCount();
  }
}
