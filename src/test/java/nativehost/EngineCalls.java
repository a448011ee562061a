package nativehost;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * What a game's C++ does to a bridge over JNI (Cocos2d-x's JniHelper, Unreal's JNI calls): the
 * class's static getInstance(id), then its methods by name; JNI ignores access, so private ones too.
 */
public final class EngineCalls {
    private EngineCalls() {
    }

    public static Object getInstance(Class<?> bridge, String id) {
        return invoke(bridge, null, "getInstance", id);
    }

    /** Calls the bridge's method of that name and number of arguments; returns its result. */
    public static Object call(Object bridge, String method, Object... args) {
        return invoke(bridge.getClass(), bridge, method, args);
    }

    private static Object invoke(Class<?> type, Object target, String name, Object... args) {
        for (Method method : type.getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                method.setAccessible(true);
                try {
                    return method.invoke(target, args);
                } catch (InvocationTargetException e) {
                    throw new IllegalStateException(type.getSimpleName() + "." + name, e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalArgumentException(type.getName() + " has no " + name + " with " + args.length + " arguments");
    }
}
