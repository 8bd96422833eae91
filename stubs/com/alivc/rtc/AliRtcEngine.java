/*
 * Joins offline: success depends only on non-empty appId, channelId, userId and token and a
 * timestamp, in seconds, not yet past. No network or media is used.
 */
package com.alivc.rtc;

import android.content.Context;
import android.text.TextUtils;

import org.webrtc.sdk.SophonSurfaceView;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Aliyun RTC SDK's engine: records each call in public fields, calls back synchronously. */
public class AliRtcEngine {

    public static AliRtcEngine instance;

    public AliRtcEngineEventListener listener;
    public AliRtcEngineNotify notify;
    public AliRtcVideoCanvas localCanvas;
    public final Map<String, AliRtcVideoCanvas> remoteCanvases = new HashMap<>();
    public final Map<String, Boolean> remoteAudio = new HashMap<>();
    public boolean previewing, audioPublished, micMuted, cameraMuted, speakerphone, frontCamera = true;
    public String channel, userId;

    public enum AliRtcVideoTrack { AliRtcVideoTrackNo, AliRtcVideoTrackCamera }

    public enum AliRtcAudioTrack { AliRtcAudioTrackNo, AliRtcAudioTrackMic }

    public enum AliRtcMuteLocalAudioMode { AliRtcMuteAudioModeDefault }

    public static class AliRtcVideoCanvas {
        public SophonSurfaceView view;
    }

    public static class AliRtcAuthInfo {
        public String appId, channelId, userId, nonce, token;
        public long timestamp;
        public String[] gslb;
    }

    public static class AliRtcEngineEventListener {
        public void onJoinChannelResult(int result, String channel, String userId, int elapsed) {}
        public void onConnectionLost() {}
        public void onConnectionRecovery() {}
        public void onOccurError(int error, String message) {}
    }

    public static class AliRtcEngineNotify {
        public void onRemoteTrackAvailableNotify(String uid, AliRtcAudioTrack audioTrack, AliRtcVideoTrack videoTrack) {}
        public void onUserAudioMuted(String uid, boolean isMute) {}
        public void onUserVideoMuted(String uid, boolean isMute) {}
    }

    public static AliRtcEngine getInstance(Context context) {
        if (instance == null) {
            instance = new AliRtcEngine();
        }
        return instance;
    }

    public void setRtcEngineEventListener(AliRtcEngineEventListener listener) {
        this.listener = listener;
    }

    public void setRtcEngineNotify(AliRtcEngineNotify notify) {
        this.notify = notify;
    }

    public void joinChannel(AliRtcAuthInfo info, String userName) {
        long start = System.currentTimeMillis();
        boolean bad = TextUtils.isEmpty(info.appId) || TextUtils.isEmpty(info.channelId)
                || TextUtils.isEmpty(info.userId) || TextUtils.isEmpty(info.token) || info.timestamp * 1000 < start;
        if (!bad) {
            channel = info.channelId;
            userId = info.userId;
        }
        listener.onJoinChannelResult(bad ? -1 : 0, info.channelId, info.userId, (int) (System.currentTimeMillis() - start));
    }

    public void setLocalViewConfig(AliRtcVideoCanvas canvas, AliRtcVideoTrack track) {
        localCanvas = canvas;
    }

    public void startPreview() {
        previewing = true;
    }

    public void setRemoteViewConfig(AliRtcVideoCanvas canvas, String uid, AliRtcVideoTrack track) {
        remoteCanvases.put(uid, canvas);
    }

    public void publishLocalAudioStream(boolean enable) {
        audioPublished = enable;
    }

    public void muteLocalMic(boolean mute, AliRtcMuteLocalAudioMode mode) {
        micMuted = mute;
    }

    public void muteLocalCamera(boolean mute, AliRtcVideoTrack track) {
        cameraMuted = mute;
    }

    public void enableSpeakerphone(boolean enable) {
        speakerphone = enable;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public void subscribeRemoteAudioStream(String uid, boolean sub) {
        remoteAudio.put(uid, sub);
    }

    public void leaveChannel() {
        channel = userId = null;
    }

    /**
     * Only drops the singleton; the old object's fields stay as they were.
     */
    public void destroy() {
        instance = null;
    }
}
