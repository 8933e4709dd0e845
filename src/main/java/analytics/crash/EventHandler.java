/*
 * Routes callbacks to an EventHub: events go to the hub's current listener, and bundles go to its
 * current bundle callback.
 */
package analytics.crash;

import android.os.Bundle;

import app.listener.BundleCallback;

import deferred.DeferredHandler;
import deferred.ValueProvider;

import app.listener2.DefaultListener;
import app.listener2.Listener;

import events.Event;

import logging.Logger;

import app.ui.StringFormatter;

public final class EventHandler implements Listener, BundleCallback, DeferredHandler {
  public final EventHub delegate;

  public EventHandler(final EventHub eventHub) {
    delegate = eventHub;
  }

  @Override
  public final void onResult(final ValueProvider result) {
    delegate.getClass();
    Logger.shared.canLog(3);
    StringFormatter.inspect(result.get());
    throw null;
  }

  @Override
  public final void handle(final Event event) {
    final EventHub delegate = this.delegate;
    // While the hub still holds its DefaultListener, each event is also kept in pending; holding
    // the hub's lock keeps this check and the forwarding together.
    synchronized (delegate) {
      if (delegate.listener instanceof DefaultListener) delegate.pending.add(event);
      delegate.listener.handle(event);
    }
  }

  @Override
  public final void onBundleReceived(final Bundle bundle) {
    delegate.logger.onBundleReceived(bundle);
  }
}
