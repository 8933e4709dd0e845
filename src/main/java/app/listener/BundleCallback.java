/*
 * Callback interface that hands a received Bundle to whoever implements it.
 */
package app.listener;

import android.os.Bundle;

public interface BundleCallback {

    void onBundleReceived(Bundle bundle);
}
