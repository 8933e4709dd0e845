/*
 * Decides, when a factory is built, how its ProviderAction will run. Strict policy selects the
 * three-provider fallback. An Android runtime selects the two-provider fallback, which ends with
 * the default provider. Any other runtime uses p_2. The static block builds several factories from
 * AppServices and CipherChooser actions but stores only DEFAULT.
 */
package security.provider;

import androidx.datastore.preferences.protobuf.p_2;

import app.util.AppServices;
import app.util.CipherChooser;

import security.policy.ProviderPolicy;

public final class ProviderOperationFactory {
    public static final ProviderOperationFactory DEFAULT;
    public final ProviderOperation operation;

    static {
        new ProviderOperationFactory(new AppServices(16));
        new ProviderOperationFactory(new AppServices(18));
        new ProviderOperationFactory(new AppServices(19));
        DEFAULT = new ProviderOperationFactory(new CipherChooser(19));
        new ProviderOperationFactory(new CipherChooser(17));
        new ProviderOperationFactory(new CipherChooser(18));
        new ProviderOperationFactory(new AppServices(17));
    }

    public ProviderOperationFactory(ProviderAction action) {
        // Strict policy is checked first, so it takes precedence even on an Android runtime.
        if (ProviderPolicy.strict.get()) {
            this.operation = new ProviderFallback(action, 1, 0);
            return;
        }
        if ("The Android Project".equals(System.getProperty("java.vendor"))) {
            this.operation = new ProviderFallback(action, 0, 0);
            return;
        }
        this.operation = new p_2(action);
    }
}
