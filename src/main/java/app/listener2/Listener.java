package app.listener2;

import event.Event;

/**
 * A single listener.
 */
public interface Listener {

    /**
     * Called on event.
     *
     * @param event The event.
     */
    void handle(Event event);
}
