// Stand-in for the Flutter engine (io.flutter), which can't be had here: only the members this project calls.
package io.flutter.plugin.common;

/** A named channel between Dart and this side, over the engine's messenger. */
public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** The handler of the calls that Dart makes on this channel; null lets the channel go. */
    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setHandler(name, handler);
    }

    /** Calls the method on the Dart side of this channel. */
    public void invokeMethod(String method, Object arguments) {
        messenger.toDart(name, method, arguments);
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    /** The reply to one call from Dart. */
    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
