// Stand-in for the Flutter engine (io.flutter), which can't be had here: only the members this project calls.
package io.flutter.plugin.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The engine's messenger between Dart and the method channels, every value carried through the codec.
 * Its caller plays the Dart side: send() is Dart's invokeMethod on a channel and answers the reply. Each
 * call from Dart, its reply and each invokeMethod towards Dart is printed, in order.
 */
public class BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private final Map<String, List<String>> events = new HashMap<>();

    void setHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /**
     * Dart's invokeMethod(method, arguments) on the channel: the value of a success reply; null for
     * any other (the printed line tells which: error, notImplemented, none yet, or no handler on the channel).
     * An exception in the handler is answered as an error reply, as the engine does.
     */
    public Object send(String channel, String method, Object arguments) {
        record("dart -> " + channel + " " + method + "(" + arguments + ")");
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        // With no handler, Flutter answers an empty reply, which Dart's invokeMethod throws as
        // MissingPluginException; here send only returns null.
        if (handler == null) {
            record("  <- no handler on the channel");
            return null;
        }
        final Object[] reply = new Object[1];
        MethodChannel.Result result = new MethodChannel.Result() {
            @Override
            public void success(Object value) {
                // Flutter throws IllegalStateException on a second reply to one call; this stub
                // lets a later success overwrite the first.
                reply[0] = carry(value);
                record("  <- success " + reply[0]);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                record("  <- error " + errorCode + ": " + errorMessage + " " + carry(errorDetails));
            }

            @Override
            public void notImplemented() {
                record("  <- notImplemented");
            }
        };
        try {
            handler.onMethodCall(new MethodCall(method, carry(arguments)), result);
        } catch (RuntimeException e) {
            // Flutter's error reply carries e.getMessage() and a stack trace; this stub sends
            // e.toString(), class name included, and no details.
            result.error("error", e.toString(), null);
        }
        return reply[0];
    }

    /** What reached Dart on the channel through invokeMethod, in order: "method argument". */
    public List<String> events(String channel) {
        List<String> list = events.get(channel);
        return list == null ? new ArrayList<String>() : new ArrayList<>(list);
    }

    void toDart(String channel, String method, Object arguments) {
        Object carried = carry(arguments);
        record("dart <- " + channel + " " + method + "(" + carried + ")");
        if (!events.containsKey(channel)) {
            events.put(channel, new ArrayList<String>());
        }
        events.get(channel).add(method + " " + carried);
    }

    private static Object carry(Object value) {
        return StandardMessageCodec.INSTANCE.decodeMessage(StandardMessageCodec.INSTANCE.encodeMessage(value));
    }

    private void record(String line) {
        System.out.println("[flutter] " + line);
    }
}
