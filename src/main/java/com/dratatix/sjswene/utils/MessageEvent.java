/*
 * Immutable event wrapper holding one payload object.
 */
package com.dratatix.sjswene.utils;

/**
 * EventBus 事件，message 可为空
 */
public class MessageEvent {
    private final Object message;

    public MessageEvent(Object message) {
        this.message = message;
    }
}
