/*
 * Delegate for CategoryListAdapter whose getCount reports the owner's base item count, reached
 * through super so it skips the owner's own getItemCount override.
 */
package com.freshchat.consumer.sdk.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.freshchat.consumer.sdk.listener.CategoryListener;

class CategoryAdapterDelegate extends CategoryDelegateBase {

  final CategoryListAdapter owner;

  CategoryAdapterDelegate(CategoryListAdapter owner, RecyclerView.Adapter adapter, CategoryListener listener) {
    super(adapter, listener);
    this.owner = owner;
  }

  @Override
  public int getCount() {
    return owner.getBaseItemCount();
  }
}
