package io.dcloud.feature.uniapp.bridge;

/**
 * Stand-in for the uni-app host SDK's JS callback: invoke hands data to the JS function.
 */
public interface UniJSCallback {
    void invoke(Object data);
}
