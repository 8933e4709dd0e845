/*
 * Resolves the method in a static initializer, so the search runs once per class load and callers
 * only read addSuppressedMethod.
 */
package app.util.reflect;

import com.google.android.gms.internal.play_billing.c_2;

import java.lang.reflect.Method;

// Looks up Throwable#addSuppressed(Throwable) reflectively; null when it is not available.
public abstract class SuppressionLookup {
    public static final Method addSuppressedMethod;

    static {
        Method[] methods = Throwable.class.getMethods();
        c_2.g(methods);
        Method found = null;
        // The first public method named addSuppressed whose only parameter type is exactly
        // Throwable is kept, and the search stops there.
        for (Method method : methods) {
            if (c_2.c(method.getName(), "addSuppressed")) {
                Class[] parameterTypes = method.getParameterTypes();
                c_2.i("getParameterTypes(...)", parameterTypes);
                // A method with any other parameter count yields null here, so it can never match
                // Throwable.
                Object parameter = parameterTypes.length == 1 ? parameterTypes[0] : null;
                if (c_2.c(parameter, Throwable.class)) {
                    found = method;
                    break;
                }
            }
        }
        addSuppressedMethod = found;
        for (Method method : methods) {
            if (c_2.c(method.getName(), "getSuppressed")) {
                break;
            }
        }
    }
}
