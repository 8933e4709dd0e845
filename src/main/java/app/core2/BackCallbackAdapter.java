package app.core2;

import android.window.OnBackInvokedCallback;

import app.core2.k0_2;

/**
 * Forwards platform back invocations to the given delegate.
 */
public final class BackCallbackAdapter implements OnBackInvokedCallback {

  public final k0_2 target;

  public BackCallbackAdapter(k0_2 target) {
    this.target = target;
  }

  @Override
  public final void onBackInvoked() {
    // Every back invocation is passed straight to the target.
    target.D();
  }
}
