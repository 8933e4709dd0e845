/*
 * Declares a single-method callback that receives a checked state as a plain boolean.
 */
package app.ui3;

public interface OnCheckedChangeListener {
    void onCheckedChanged(boolean checked);
}
