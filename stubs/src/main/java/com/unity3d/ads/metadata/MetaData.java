// Stand-in for Unity Ads, which can't be had here: only the members this project calls.
package com.unity3d.ads.metadata;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** Values set on one instance reach the SDK's shared metadata (COMMITTED) on commit(). */
public class MetaData {
    /** What the SDK has been told, by key. */
    public static final Map<String, Object> COMMITTED = new HashMap<>();

    private final Map<String, Object> values = new HashMap<>();

    public MetaData(Context context) {
    }

    public boolean set(String key, Object value) {
        values.put(key, value);
        return true;
    }

    public void commit() {
        COMMITTED.putAll(values);
    }
}
