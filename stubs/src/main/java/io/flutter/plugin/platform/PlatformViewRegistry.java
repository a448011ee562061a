// Stand-in for the Flutter engine (io.flutter), which can't be had here: only the members this project calls.
package io.flutter.plugin.platform;

import android.content.Context;

import io.flutter.plugin.common.StandardMessageCodec;

import java.util.HashMap;
import java.util.Map;

/** The engine's platform-view factories, by view type. */
public class PlatformViewRegistry {
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();

    /** False, and the first factory stays, when the view type has one already. */
    public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
        if (factories.containsKey(viewTypeId)) {
            return false;
        }
        factories.put(viewTypeId, factory);
        return true;
    }

    /**
     * What the engine does when a Dart widget embeds a view of this type: the factory's view, with the
     * creation parameters carried through the factory's codec.
     */
    public PlatformView createView(Context context, String viewTypeId, int viewId, Object creationParams) {
        PlatformViewFactory factory = factories.get(viewTypeId);
        if (factory == null) {
            throw new IllegalStateException("no factory registered for view type " + viewTypeId);
        }
        StandardMessageCodec codec = factory.getCreateArgsCodec();
        return factory.create(context, viewId, codec.decodeMessage(codec.encodeMessage(creationParams)));
    }
}
