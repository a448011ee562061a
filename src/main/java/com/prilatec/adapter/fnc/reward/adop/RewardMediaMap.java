/*
 * A process-wide registry that holds decoded bitmaps and media players under string keys.
 * RewardedVideoAtom stores each loaded object under a fresh random UUID and passes only the key
 * on, as an Intent extra in show(). Both maps are static HashMaps with no locking.
 */
package com.prilatec.adapter.fnc.reward.adop;

import android.graphics.Bitmap;
import android.media.MediaPlayer;

import java.util.HashMap;
import java.util.Map;

public class RewardMediaMap {

    private static Map<String, MediaPlayer> mediaMap = new HashMap<>();
    private static Map<String, Bitmap> imageMap = new HashMap<>();

    /**
     * Puts only if the key is absent: an entry already under the key wins, and the passed player
     * is stored and returned only for a new key. A null player is stored as well.
     */
    public static MediaPlayer getInstance(String uuid, MediaPlayer player) {
        if (mediaMap.containsKey(uuid)) {
            return mediaMap.get(uuid);
        } else {
            mediaMap.put(uuid, player);
            return player;
        }
    }

    /**
     * Reports whether the key was present. This drops the map's reference only; nothing here
     * recycles the bitmap.
     */
    public static boolean imageRemove(String uuid) {
        if (imageMap.containsKey(uuid)) {
            imageMap.remove(uuid);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same as imageRemove for players. The player is not released here.
     */
    public static boolean mediaRemove(String uuid) {
        if (mediaMap.containsKey(uuid)) {
            mediaMap.remove(uuid);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same put-if-absent rule as the MediaPlayer overload, applied to the image map.
     */
    public static Bitmap getInstance(String uuid, Bitmap bitmap) {
        if (imageMap.containsKey(uuid)) {
            return imageMap.get(uuid);
        } else {
            imageMap.put(uuid, bitmap);
            return bitmap;
        }
    }

}
