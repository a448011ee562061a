// Stand-in for Firebase Cloud Messaging (the push service), which can't be had here: only the members this project calls.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Set;
import java.util.TreeSet;

/** Keeps the topics this app is subscribed to, which is what the push service sends by. */
public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final Set<String> topics = new TreeSet<>();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public synchronized Task<Void> subscribeToTopic(String topic) {
        topics.add(topic);
        // The task returned here is already complete, unlike the real one, which completes only
        // after the server confirms the subscription.
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> unsubscribeFromTopic(String topic) {
        topics.remove(topic);
        return Tasks.forResult(null);
    }

    /** The topics subscribed now, for a run to read. */
    public synchronized Set<String> getTopics() {
        return new TreeSet<>(topics);
    }
}
