// Stand-in for the Flutter engine (io.flutter), which can't be had here: only the members this project calls.
package io.flutter.plugin.common;

import java.util.Map;

/** A call that Dart made on a method channel: the method's name and its arguments as the codec carried them. */
public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** The entry of a map argument; null without arguments; any other argument is no map (ClassCastException). */
    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        return arguments == null ? null : (T) ((Map<?, ?>) arguments).get(key);
    }
}
