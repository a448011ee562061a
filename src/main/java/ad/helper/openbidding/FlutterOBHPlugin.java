/*
 * Ties the Flutter engine's plugin lifecycle to a single FlutterCommon. The FlutterCommon is
 * created and its channel opened when the engine attaches. The Activity is then handed to it, or
 * cleared, as the engine gains and loses one.
 */
package ad.helper.openbidding;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

/**
 * The Flutter plugin that the engine loads: on attach to the engine it opens the common channel
 * (FlutterCommon), and it hands FlutterCommon the Activity the engine runs in.
 */
public class FlutterOBHPlugin implements FlutterPlugin, ActivityAware {
    private FlutterCommon flutterCommon;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        // A new FlutterCommon is made per engine attach, so a re-attached engine gets a fresh
        // channel.
        flutterCommon = new FlutterCommon(binding);
        flutterCommon.initChannel();
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        flutterCommon = null;
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        // Relies on the engine attaching before any Activity, so flutterCommon already exists
        // here.
        flutterCommon.setActivity(binding.getActivity());
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // A configuration change is handled as a full detach, and the new Activity comes back
        // through the reattach callback below.
        onDetachedFromActivity();
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        onAttachedToActivity(binding);
    }

    @Override
    public void onDetachedFromActivity() {
        flutterCommon.setActivity(null);
    }
}
