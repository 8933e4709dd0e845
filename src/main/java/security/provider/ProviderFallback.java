/*
 * Runs a ProviderAction against preferred security providers and returns the first result that
 * does not throw. In mode 1 it tries GmsCore_OpenSSL, AndroidOpenSSL and Conscrypt in that order,
 * skipping any that are not installed, and throws GeneralSecurityException if none succeeds. In
 * mode 0 it tries only the first two, then calls the action with a null provider, and any
 * exception from that call reaches the caller.
 */
package security.provider;

import java.security.GeneralSecurityException;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Iterator;

public final class ProviderFallback implements ProviderOperation {
    public final ProviderAction action;
    public int mode;

    public ProviderFallback(ProviderAction action, int mode) {
        this.mode = mode;
        this.action = action;
    }

    // Any mode other than 1 falls back to mode 0; the last argument is not used.
    public ProviderFallback(ProviderAction action, int mode, int unused) {
        this(action, mode == 1 ? 1 : 0);
    }

    @Override
    public final Object call() throws GeneralSecurityException {
        ProviderAction action = this.action;
        int n = this.mode;
        Object obj = null;
        // Any nonzero mode takes the three-provider path. n is then reused as a loop index.
        if (n != 0) {
            ArrayList<Provider> providers = new ArrayList<Provider>();
            String[] names = { "GmsCore_OpenSSL", "AndroidOpenSSL", "Conscrypt" };
            n = 0;
            while (n < 3) {
                Provider provider = Security.getProvider(names[n]);
                if (provider != null) {
                    providers.add(provider);
                }
                ++n;
            }
            for (Provider provider2 : providers) {
                try {
                    return action.useProvider(provider2);
                } catch (Exception ex) {
                    // Only the first failure is kept as the cause; later ones are dropped.
                    if (obj != null) {
                        continue;
                    }
                    obj = ex;
                }
            }
            // Reached when every installed provider failed, or when none was installed, in which
            // case the cause is null.
            throw new GeneralSecurityException("No good Provider found.", (Throwable)obj);
        }
        ArrayList<Provider> list = new ArrayList<Provider>();
        String[] array2 = { "GmsCore_OpenSSL", "AndroidOpenSSL" };
        n = 0;
        while (n < 2) {
            final Provider provider3 = Security.getProvider(array2[n]);
            if (provider3 != null) {
                list.add(provider3);
            }
            ++n;
        }
        final Iterator<Provider> iterator2 = list.iterator();
        Exception firstError = null;
        while (iterator2.hasNext()) {
            final Provider candidate = iterator2.next();
            try {
                return action.useProvider(candidate);
            } catch (Exception ex2) {
                if (firstError == null) {
                    firstError = ex2;
                }
            }
        }
        // no preferred provider worked: let the action use its default provider
        return action.useProvider(null);
    }
}
