package com.freshchat.consumer.sdk.listener;

/** Hears the category list's status row: a click on the error row asks to load again. */
public interface CategoryListener {
    void onRetry();
}
