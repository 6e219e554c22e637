package com.mbridge.msdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mbridge.msdk.out.SDKInitStatusListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Mintegral SDK (an ad network, not rebuilt here): it takes the app's id and key
 * and reports, a moment later on the main thread, whether it could start with them.
 */
public class MBridgeSDK {
    public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
        Map<String, String> config = new HashMap<>();
        config.put("appId", appId);
        config.put("appKey", appKey);
        return config;
    }

    public void init(Map<String, String> config, Context context, SDKInitStatusListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (isEmpty(config.get("appId")) || isEmpty(config.get("appKey"))) {
                listener.onInitFail("App id or app key missing");
            } else {
                listener.onInitSuccess();
            }
        });
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
