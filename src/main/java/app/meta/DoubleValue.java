/*
 * Runtime-retained annotation whose only element is a double, so reflection can read it.
 */
package app.meta;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface DoubleValue {
    double value();
}
