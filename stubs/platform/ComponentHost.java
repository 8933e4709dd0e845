package platform;

import java.util.HashMap;
import java.util.Map;

import analytics.crash.CrashReporter;
import core.CrashCore;

/**
 * Stand-in for FirebaseApp's component registry (not served): hands out one instance per
 * component class, creating the crash reporter on first request.
 */
public class ComponentHost {
    private static final ComponentHost instance = new ComponentHost();
    private final Map<Class<?>, Object> components = new HashMap<>();

    public static ComponentHost getInstance() {
        return instance;
    }

    public synchronized Object get(Class<?> type) {
        Object component = components.get(type);
        if (component == null && type == CrashReporter.class) {
            component = new CrashReporter(new CrashCore());
            components.put(type, component);
        }
        return component;
    }
}
