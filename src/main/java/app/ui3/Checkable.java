/*
 * Declares a contract for objects whose checked state a caller sets directly with a boolean.
 */
package app.ui3;

public interface Checkable {
    void setChecked(boolean checked);
}
