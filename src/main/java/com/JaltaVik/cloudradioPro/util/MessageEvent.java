package com.JaltaVik.cloudradioPro.util;

/**
 * EventBus event: what happened (id) and its value (message), e.g. ("status", "started").
 */
public class MessageEvent {
    public final String id;
    public final String message;

    public MessageEvent(String id, String message) {
        this.id = id;
        this.message = message;
    }
}
