package com.tenjin.android;

import android.content.Context;

import dev.norvanex.lib.Recorder;

import java.util.List;

/**
 * Stand-in for the Tenjin attribution SDK (its servers can't be reached from here): prints and
 * keeps what it is given (connection, events, transactions), as "event name 2", so that a run
 * shows it and a test reads it.
 */
public final class TenjinSDK {
    private static final Recorder recorder = new Recorder("tenjin");
    private final String apiKey;
    private AppStoreType appStore;

    public enum AppStoreType {
        other
    }

    private TenjinSDK(String apiKey) {
        this.apiKey = apiKey;
    }

    public static TenjinSDK getInstance(Context context, String apiKey) {
        return new TenjinSDK(apiKey);
    }

    public void setAppStore(AppStoreType appStore) {
        this.appStore = appStore;
    }

    public void connect() {
        recorder.record("connect " + apiKey + " store=" + appStore);
    }

    public void eventWithNameAndValue(String name, int value) {
        recorder.record("event " + name + " " + value);
    }

    public void transaction(String productName, String currencyCode, int quantity, double unitPrice,
                            String purchaseData, String dataSignature) {
        recorder.record("transaction " + productName + " " + quantity + " x " + unitPrice + " " + currencyCode
                + " data=" + purchaseData + " signature=" + dataSignature);
    }


    /** What was received so far, oldest first. */
    public static List<String> events() {
        return recorder.all();
    }

    public static void clear() {
        recorder.clear();
    }
}
