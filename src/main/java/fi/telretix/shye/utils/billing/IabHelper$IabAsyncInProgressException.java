/*
 * Checked exception that adds nothing to Exception itself.
 */
package fi.telretix.shye.utils.billing;

public class IabHelper$IabAsyncInProgressException extends Exception {
}
