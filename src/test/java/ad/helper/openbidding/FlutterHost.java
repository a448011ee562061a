/*
 * Builds what a new app process gives the plugin: a fresh messenger, a platform-view registry and
 * a set-up Activity, with a new plugin attached first to the engine and then to that Activity.
 * Tests send Dart's calls through common() or straight through the messenger. They then read the
 * replies and the events the plugin sends back on each channel. The plugin registers its channels
 * and view factories on these same instances, so a test must keep using the host it built.
 */
package ad.helper.openbidding;

import android.app.Activity;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformViewRegistry;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

/**
 * The Flutter engine's part, as it starts in a new app process: its messenger and platform-view
 * registry, the plugin attached to it and to the engine's Activity; and the Dart side's calls.
 */
public class FlutterHost {
    /**
     * The channel that every Dart call starts on; its init calls reply with the name of a new ad
     * channel.
     */
    public static final String COMMON = "com.bidmad.sdk.common/Flutter";

    public final BinaryMessenger messenger = new BinaryMessenger();
    public final PlatformViewRegistry registry = new PlatformViewRegistry();
    public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    public FlutterHost() throws ReflectiveOperationException {
        // Robolectric keeps the app's statics from test to test; a new process starts without the
        // banner widget's factory registered
        Field registered = FlutterCommon.class.getDeclaredField("initBannerWidgetFactory");
        registered.setAccessible(true);
        // The target is null because the field is static.
        registered.setBoolean(null, false);

        FlutterOBHPlugin plugin = new FlutterOBHPlugin();
        // The engine binding comes before the Activity binding, in the order the Flutter engine
        // attaches plugins.
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(messenger, registry));
        plugin.onAttachedToActivity(new ActivityPluginBinding(activity));
    }

    /** Dart's call on the common channel: the reply's value. */
    public Object common(String method, Object arguments) {
        return messenger.send(COMMON, method, arguments);
    }
}
