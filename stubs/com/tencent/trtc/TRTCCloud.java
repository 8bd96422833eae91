/*
 * Makes no connection: enterRoom succeeds whenever its four fields are set, and the shared
 * instance keeps the first context it was given.
 */
package com.tencent.trtc;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Tencent TRTC SDK's TRTCCloud: keeps each call's state in public fields and calls back synchronously. */
public class TRTCCloud {
    private static TRTCCloud instance;
    public final Context context;
    public TRTCCloudListener listener;
    public String roomId, userId;
    public TXCloudVideoView localView;
    public final Map<String, TXCloudVideoView> remoteViews = new HashMap<>();
    public final Map<String, Boolean> remoteAudioMuted = new HashMap<>();
    public boolean frontCamera = true, audioStarted, audioMuted, videoMuted, allRemoteAudioMuted;
    public int audioQuality, audioRoute;

    private TRTCCloud(Context context) {
        this.context = context;
    }

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) {
            instance = new TRTCCloud(context);
        }
        return instance;
    }

    public static synchronized void destroySharedInstance() {
        instance = null;
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    /** Reports the time taken in ms (at least 1), or -1 if sdkAppId, userId, userSig or strRoomId is missing. */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        long start = System.nanoTime();
        boolean ok = params.sdkAppId != 0 && !empty(params.userId) && !empty(params.userSig) && !empty(params.strRoomId);
        if (ok) {
            roomId = params.strRoomId;
            userId = params.userId;
        }
        if (listener != null) {
            listener.onEnterRoom(ok ? Math.max(1, (System.nanoTime() - start) / 1000000) : -1);
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    /**
     * Only clears the fields and calls no listener, whereas TRTC reports leaving through
     * onExitRoom.
     */
    public void exitRoom() {
        roomId = userId = null;
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        this.frontCamera = frontCamera;
        localView = view;
    }

    public void updateLocalView(TXCloudVideoView view) {
        localView = view;
    }

    public void startRemoteView(String userId, int streamType, TXCloudVideoView view) {
        remoteViews.put(userId, view);
    }

    public void updateRemoteView(String userId, int streamType, TXCloudVideoView view) {
        remoteViews.put(userId, view);
    }

    public void startLocalAudio(int quality) {
        audioQuality = quality;
        audioStarted = true;
    }

    public void muteLocalAudio(boolean mute) {
        audioMuted = mute;
    }

    public void muteLocalVideo(int streamType, boolean mute) {
        videoMuted = mute;
    }

    public void muteRemoteAudio(String userId, boolean mute) {
        remoteAudioMuted.put(userId, mute);
    }

    public void muteAllRemoteAudio(boolean mute) {
        allRemoteAudioMuted = mute;
    }

    public void setAudioRoute(int route) {
        audioRoute = route;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }
}
