package com.renlebex.core.event;

/**
 * Implementations receive the base Event and cast to the type they handle.
 */
public interface EventListener {
    /**
     * handle the event
     * @param event
     */
    void onEvent(Event event);
}
