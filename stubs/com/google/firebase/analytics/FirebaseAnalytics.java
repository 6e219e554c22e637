package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import dev.norvanex.lib.Recorder;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for Firebase Analytics (its servers can't be reached from here): prints and keeps each
 * event it is given, as "purchase {currency=USD, item_id=gem, value=2.99}", so that a run shows it
 * and a test reads it.
 */
public final class FirebaseAnalytics {
    private static final Recorder recorder = new Recorder("firebase");

    public static final class Event {
        public static final String PURCHASE = "purchase";
    }

    public static final class Param {
        public static final String CURRENCY = "currency";
        public static final String ITEM_ID = "item_id";
        public static final String VALUE = "value";
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }

    public void logEvent(String name, Bundle params) {
        Map<String, Object> values = new TreeMap<>();
        for (String key : params.keySet()) {
            values.put(key, params.get(key));
        }
        recorder.record(name + " " + values);
    }

    /** The events received so far, oldest first. */
    public static List<String> events() {
        return recorder.all();
    }

    public static void clear() {
        recorder.clear();
    }
}
