package io.telbetro.rtc.core.client;

/**
 * Outcome of a join; the error code is the vendor's own.
 */
public interface RTCCallback {
    void onSuccess();

    void onFailed(int errorCode);
}
