// Stand-in for the Flutter engine (io.flutter), which can't be had here: only the members this project calls.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

/** The Activity that the engine runs in, as it hands it to an ActivityAware plugin. */
public class ActivityPluginBinding {
    private final Activity activity;

    /**
     * ActivityPluginBinding is an interface in Flutter; this stub is a class built from the
     * Activity alone.
     */
    public ActivityPluginBinding(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
