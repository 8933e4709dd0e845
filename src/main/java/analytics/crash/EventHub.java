/*
 * Holds the current event listener and bundle callback, which start as DefaultListener and
 * AppServices(21), plus the events buffered while the default listener is active. The constructor
 * registers an EventHandler with the registry, which must be an OptionalProvider.
 */
package analytics.crash;

import app.listener.BundleCallback;

import deferred.Deferred;

import app.listener2.DefaultListener;
import app.listener2.Listener;

import java.util.ArrayList;

import providers.OptionalProvider;

import app.util.AppServices;

public final class EventHub {
  public volatile Listener listener;
  public volatile BundleCallback logger;
  public final ArrayList pending;

  public EventHub(final Deferred registry) {
    this.listener = new DefaultListener();
    this.logger = new AppServices(21);
    this.pending = new ArrayList();
    EventHandler handler = new EventHandler(this);
    OptionalProvider provider = (OptionalProvider) registry;
    provider.whenAvailable(handler);
  }

}
