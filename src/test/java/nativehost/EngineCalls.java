/*
 * Forwards a native engine's JNI-style access to UnityCalls unchanged, so the Cocos2d-x, Unreal
 * and Unity examples all reach bridges by the same reflective lookup of the static getInstance and
 * of methods by name and argument count.
 */
package nativehost;

import adserver.UnityCalls;

/**
 * What a game's C++ does to a bridge over JNI (Cocos2d-x's JniHelper, Unreal's JNI calls): the
 * class's static getInstance(id), then its methods by name; JNI ignores access, so private ones too,
 * the same calls by name that Unity's C# makes (UnityCalls).
 */
public final class EngineCalls {
    private EngineCalls() {
    }

    public static Object getInstance(Class<?> bridge, String id) {
        return UnityCalls.getInstance(bridge, id);
    }

    /** Calls the bridge's method of that name and number of arguments; returns its result. */
    public static Object call(Object bridge, String method, Object... args) {
        return UnityCalls.call(bridge, method, args);
    }
}
