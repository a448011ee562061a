// Stand-in for the Flutter engine (io.flutter), which can't be had here: only the members this project calls.
package io.flutter.embedding.engine.plugins.activity;

/** A plugin that the engine tells of the Activity it runs in. */
public interface ActivityAware {
    void onAttachedToActivity(ActivityPluginBinding binding);

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding);

    void onDetachedFromActivity();
}
