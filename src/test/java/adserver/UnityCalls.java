/*
 * Imitates how a Unity game's C# calls a Java bridge class: a static getInstance for the zone,
 * then calls by name on the returned object. Every call ends in invoke. invoke picks a declared
 * method by name and argument count only, makes it accessible, and calls it. It rethrows what the
 * method threw wrapped in a RuntimeException, and fails with an AssertionError when no method
 * matches.
 */
package adserver;

import android.app.Activity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * What a Unity game's C# does with a bridge class: AndroidJavaClass.CallStatic("getInstance", zone),
 * then AndroidJavaObject.Call(name, args) on that instance, which reaches private methods too (JNI
 * ignores access).
 */
public class UnityCalls {
    /**
     * The null target makes this a static call; the zone id is the only argument.
     */
    public static Object getInstance(Class<?> bridge, String zoneId) {
        return invoke(bridge, null, "getInstance", zoneId);
    }

    /** getInstance, the game's Activity twice (setActivity, setContext), make* and the zone (setAdInfo). */
    public static Object made(Class<?> bridge, String make, String zoneId, Activity activity) {
        // Steps run in this order: activity and context are set before the make* method, and the
        // zone is set after it.
        Object ad = getInstance(bridge, zoneId);
        call(ad, "setActivity", activity);
        call(ad, "setContext", activity);
        call(ad, make);
        call(ad, "setAdInfo", zoneId);
        return ad;
    }

    /** AndroidJavaClass.CallStatic(name, args). */
    public static Object callStatic(Class<?> type, String name, Object... args) {
        return invoke(type, null, name, args);
    }

    public static Object call(Object bridge, String name, Object... args) {
        return invoke(bridge.getClass(), bridge, name, args);
    }

    /**
     * Only methods declared on this exact class are searched, not inherited ones. Argument types
     * are not checked, so among overloads of equal arity the first one returned wins.
     */
    private static Object invoke(Class<?> type, Object target, String name, Object... args) {
        for (Method method : type.getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                method.setAccessible(true);
                try {
                    return method.invoke(target, args);
                } catch (InvocationTargetException e) {
                    // The method's own exception is kept as the cause, so a test sees the real
                    // failure, labelled with the method name.
                    throw new RuntimeException(name + " threw", e.getCause());
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            }
        }
        throw new AssertionError(type.getSimpleName() + " has no method " + name + " with " + args.length + " arguments");
    }
}
