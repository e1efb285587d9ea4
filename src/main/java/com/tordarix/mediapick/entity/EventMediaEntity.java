/*
 * Immutable message carrying an entrance id, a type (TYPE_REPLACE or TYPE_APPEND) and a list of
 * media; nothing here checks that the type is one of the two.
 */
package com.tordarix.mediapick.entity;

import java.util.List;

/**
 * EventBus message with media for the screen that opened the picker (entrance). type 1: the list
 * replaces the caller's list (preview after edits); type 2: the list is appended (newly picked).
 */
public class EventMediaEntity {
    public static final int TYPE_REPLACE = 1;
    public static final int TYPE_APPEND = 2;

    private final int entrance;
    private final int type;
    private final List<MediaEntity> list;

    public EventMediaEntity(int entrance, int type, List<MediaEntity> list) {
        this.entrance = entrance;
        this.type = type;
        // The list reference is stored as given, so sender and receiver share one list object.
        this.list = list;
    }

    public int getEntrance() {
        return entrance;
    }

    public int getType() {
        return type;
    }

    public List<MediaEntity> getList() {
        return list;
    }
}
