package io.dcloud.feature.uniapp;

import android.content.Context;

import java.util.Map;
import java.util.function.BiConsumer;

/**
 * Stand-in for the uni-app host SDK's instance: the page a plugin lives on. The host sets jsSide,
 * the JS side that receives each global event.
 */
public class UniSDKInstance {
    private final Context context;

    public BiConsumer<String, Map<String, Object>> jsSide;

    public UniSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        if (jsSide != null) {
            jsSide.accept(eventName, params);
        }
    }
}
