/*
 * Callbacks each vendor client forwards here; RTCEngine wraps the listener to record the remote
 * user from onRemoteTrackAvailableNotify before it passes every event on.
 */
package io.telbetro.rtc.core.client;

/**
 * 通话事件回调，各厂商的 RtcClient 把自己的回调转到这里
 */
public interface RTCEventListener {
    void onConnectionLost();

    void onConnectionRecovery();

    void onOccurError(int errorCode, String reason);

    void onRemoteCameraChanged(String uid, boolean muted);

    void onRemoteMicChanged(String uid, boolean muted);

    void onRemoteTrackAvailableNotify(String uid, boolean video, boolean audio);
}
