// Stand-in for Unity's UnityPlayer (the Unity engine host), which can't be had here: only the members this project calls.
package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

/**
 * Records each message sent to the game ("gameObject method message"), in order, and prints it, so
 * that a run shows what reached the game.
 */
public class UnityPlayer {
    private static final List<String> sent = new ArrayList<>();

    /**
     * Nothing in the game receives the message here, unlike Unity, where it calls the named method
     * on the named GameObject.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + " " + method + " " + message;
        synchronized (sent) {
            sent.add(line);
        }
        System.out.println("[UnityPlayer] UnitySendMessage " + line);
    }

    /** The messages sent so far, in order. */
    public static List<String> sent() {
        synchronized (sent) {
            return new ArrayList<>(sent);
        }
    }

    /** Forgets the messages sent so far. */
    public static void clear() {
        synchronized (sent) {
            sent.clear();
        }
    }
}
