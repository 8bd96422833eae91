package io.telbetro.rtc.core;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import io.telbetro.rtc.core.client.RTCCallback;
import io.telbetro.rtc.core.client.RTCEventListener;
import io.telbetro.rtc.core.client.RTCSession;
import io.telbetro.rtc.core.client.RtcClient;
import io.telbetro.rtc.core.client.RtcException;
import io.telbetro.rtc.core.client.VendorType;
import io.telbetro.rtc.core.client.aliyun.AliyunRtcClient;
import io.telbetro.rtc.core.client.qn.QnRtcClient;
import io.telbetro.rtc.core.client.tencent.TencentRtcClient;
import io.telbetro.rtc.core.utils.PermissionUtils;

import java.util.Objects;

/**
 * RTC引擎：持有当前厂商的 RtcClient，插件的调用都经由这里转给它
 */
public class RTCEngine {

    /**
     * The client of the current call; null before createRTCClient and after destroyEngine.
     */
    public static RtcClient rtcClient;

    /**
     * User id of the last onRemoteTrackAvailableNotify, which playRemoteAudio and playRemoteVideo
     * act on.
     */
    public static String remoteUserId;

    /**
     * User id the client was created for, which GRTCVideo renders as the local view.
     */
    public static String localUserId;

    public interface ResultCallback {
        void onSuccess(Object data);

        void onFailed(Object data);
    }

    /**
     * Throws RtcException while no client is held, as the clients' checkInitialized does.
     */
    public static RtcClient getClient() {
        if (Objects.isNull(rtcClient)) {
            throw new RtcException("rtc client not created");
        }
        return rtcClient;
    }

    /**
     * Destroys an earlier client first. The vendor must be a VendorType constant name. The client
     * gets the listener wrapped, so the engine learns the remote user and every event still
     * reaches the given listener unchanged.
     */
    public static void createRTCClient(String vendor, String userId, Context context, RTCEventListener listener) {
        if (Objects.nonNull(rtcClient)) {
            destroyEngine();
        }
        RTCEventListener engineListener = new RTCEventListener() {
            @Override
            public void onConnectionLost() {
                listener.onConnectionLost();
            }

            @Override
            public void onConnectionRecovery() {
                listener.onConnectionRecovery();
            }

            @Override
            public void onOccurError(int errorCode, String reason) {
                listener.onOccurError(errorCode, reason);
            }

            @Override
            public void onRemoteCameraChanged(String uid, boolean muted) {
                listener.onRemoteCameraChanged(uid, muted);
            }

            @Override
            public void onRemoteMicChanged(String uid, boolean muted) {
                listener.onRemoteMicChanged(uid, muted);
            }

            @Override
            public void onRemoteTrackAvailableNotify(String uid, boolean video, boolean audio) {
                remoteUserId = uid;
                listener.onRemoteTrackAvailableNotify(uid, video, audio);
            }
        };
        localUserId = userId;
        switch (VendorType.valueOf(vendor)) {
            case TX:
                rtcClient = new TencentRtcClient(engineListener, context);
                break;
            case QN:
                rtcClient = new QnRtcClient(engineListener, context);
                break;
            default:
                rtcClient = new AliyunRtcClient(engineListener, context);
                break;
        }
    }

    public static void joinChannel(RTCSession session, RTCCallback callback) {
        getClient().joinChannel(session, callback);
    }

    /**
     * Makes the client of the session's vendor, then joins; a join failure passes on the vendor's
     * code.
     */
    public static void accept(RTCSession session, Context context, ResultCallback resultCallback, RTCEventListener listener) {
        createRTCClient(session.getVendorType().name(), session.getUserId(), context, listener);
        joinChannel(session, new RTCCallback() {
            @Override
            public void onSuccess() {
                resultCallback.onSuccess(null);
            }

            @Override
            public void onFailed(int errorCode) {
                resultCallback.onFailed(errorCode);
            }
        });
    }

    public static void callAudio() {
        getClient().startAudio();
    }

    public static void callVideo() {
        getClient().startMedia();
    }

    public static void muteMic(boolean mute) {
        getClient().muteMicrophone(mute);
    }

    public static void muteCamera(boolean mute) {
        getClient().muteCamera(mute);
    }

    public static void switchCamera() {
        getClient().switchCamera();
    }

    public static void enableSpeaker(boolean enabled) {
        getClient().setSpeakerphone(enabled);
    }

    public static void playRemoteAudio() {
        getClient().subscribeRemoteAudio(remoteUserId);
    }

    public static void playRemoteVideo() {
        RtcClient client = getClient();
        client.startRemoteView(remoteUserId, client.findRemoteView(remoteUserId));
    }

    public static void endCallAudio() {
        RtcClient client = getClient();
        client.stopLocalAudio();
        client.leave();
    }

    public static void endCallVideo() {
        RtcClient client = getClient();
        client.stopLocalPreview();
        client.stopAllRemoteViews();
        client.clearViews();
        client.leave();
    }

    public static void leaveChannel() {
        getClient().leave();
    }

    /**
     * Releases the vendor SDK; afterwards no client and no remote user are held.
     */
    public static void destroyEngine() {
        getClient().destroy();
        rtcClient = null;
        remoteUserId = null;
    }

    /**
     * The view is stored with setRemoteView, so the client finds it next time instead of making
     * another.
     */
    public static View createRenderView(boolean isLocalView, String userId, Context context) {
        RtcClient client = getClient();
        View view = isLocalView ? client.getLocalView(false, userId, context) : client.getRemoteView(false, userId, context);
        client.setRemoteView(userId, view);
        return view;
    }

    public static void requestVideoCallPermission(Context context, ResultCallback callback) {
        requestPermissions(context, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, callback);
    }

    public static void requestVoiceCallPermission(Context context, ResultCallback callback) {
        requestPermissions(context, new String[]{Manifest.permission.RECORD_AUDIO}, callback);
    }

    /**
     * The context must be the Activity the plugin runs in.
     */
    public static void requestPermissions(Context context, String[] permissions, ResultCallback callback) {
        PermissionUtils.requestPermissions((Activity) context, permissions, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                callback.onSuccess(null);
            }

            @Override
            public void onDenied() {
                callback.onFailed(null);
            }
        });
    }

    public static void handlePermissionResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        PermissionUtils.handlePermissionResult(context, requestCode, permissions, grantResults);
    }
}
