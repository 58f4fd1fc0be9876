package com.freshchat.consumer.sdk.service;

/** The state of loading a list from the server. */
public enum Status {
    LOADING,
    SUCCESS,
    ERROR
}
