package com.renlebex.core.event;

/**
 * An event fired through EventSource, carrying the data it was made with.
 */
public class Event {
    private final Object data;

    public Event(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
