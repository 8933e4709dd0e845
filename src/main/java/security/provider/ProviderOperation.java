/*
 * One operation that yields a result or throws GeneralSecurityException.
 */
package security.provider;

import java.security.GeneralSecurityException;

public interface ProviderOperation {
    Object call() throws GeneralSecurityException;
}
