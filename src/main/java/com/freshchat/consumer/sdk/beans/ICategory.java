package com.freshchat.consumer.sdk.beans;

/** A category of the chat's topics, as a row of the category list shows it. */
public interface ICategory {
    String getTitle();
}
