package com.renlebex.core.event;

/**
 * Hands each event to the library's event listener, which weaves the changed advisors.
 */
public final class EventSource {
    public static final EventSource EVENT_SOURCE = new EventSource();

    private final EventListener listener = new PointcutEventListener();

    public void trigger(Event event) {
        listener.onEvent(event);
    }
}
