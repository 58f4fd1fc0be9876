package com.freshchat.consumer.sdk.beans.fragment;

/** The sections that a button fragment keeps its parts in. */
public enum SectionKey {
    BUTTON_CALLBACK
}
