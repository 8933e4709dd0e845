/*
 * Callback that performs a security step with a given Provider, or with null, which
 * ProviderFallback passes as a last resort.
 */
package security.provider;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;

import javax.crypto.NoSuchPaddingException;

public interface ProviderAction {
    Object useProvider(Provider provider) throws NoSuchAlgorithmException, NoSuchPaddingException;
}
