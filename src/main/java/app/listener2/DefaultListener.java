/*
 * Responds to each event by calling apply(3) on the shared StateHolder instance.
 */
package app.listener2;

import event.Event;

import state.StateHolder;

public final class DefaultListener implements Listener {

    @Override
    public final void handle(Event event) {
        StateHolder.instance.apply(3);
    }
}
