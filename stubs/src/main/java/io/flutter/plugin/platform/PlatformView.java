// Stand-in for the Flutter engine (io.flutter), which can't be had here: only the members this project calls.
package io.flutter.plugin.platform;

import android.view.View;

/** An Android view that a Dart widget embeds. */
public interface PlatformView {
    View getView();

    /** The engine calls this when the widget goes away. */
    void dispose();
}
