/*
 * Holds a single value slot whose toString reports either the current value or, while it is null,
 * that it is not yet initialized.
 */
package app.property;

public final class NotNullProperty {
    public Object value;

    @Override
    public String toString() {
        return new StringBuilder()
            .append("NotNullProperty(")
            .append(
                value != null ? "value=" + value :
                "value not initialized yet"
            )
            .append(')')
            .toString();
    }
}
