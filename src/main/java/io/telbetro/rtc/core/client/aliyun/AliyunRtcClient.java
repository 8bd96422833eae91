package io.telbetro.rtc.core.client.aliyun;

import android.content.Context;
import android.view.View;

import com.alivc.rtc.AliRtcEngine;
import com.alivc.rtc.AliRtcEngine.AliRtcAudioTrack;
import com.alivc.rtc.AliRtcEngine.AliRtcVideoCanvas;
import com.alivc.rtc.AliRtcEngine.AliRtcVideoTrack;

import org.webrtc.sdk.SophonSurfaceView;

import io.telbetro.rtc.core.client.RTCCallback;
import io.telbetro.rtc.core.client.RTCEventListener;
import io.telbetro.rtc.core.client.RTCSession;
import io.telbetro.rtc.core.client.RtcClient;
import io.telbetro.rtc.core.client.RtcException;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Registered on the AliRtcEngine as its event listener, with an inner notify for remote user
 * changes, so both kinds of callback land here and are forwarded to the RTCEventListener.
 */
public class AliyunRtcClient extends AliRtcEngine.AliRtcEngineEventListener implements RtcClient {

    public final Map<String, SophonSurfaceView> remoteViews = new HashMap<>();

    public RTCCallback joinCallback;

    public AliRtcEngine engine;

    public RTCEventListener listener;

    @Override
    public void joinChannel(RTCSession session, RTCCallback joinCallback) {
        AliyunToken token = (AliyunToken) session.getToken();

        AliRtcEngine.AliRtcAuthInfo authInfo = new AliRtcEngine.AliRtcAuthInfo();
        authInfo.appId = token.getAppId();
        authInfo.channelId = session.getChannel();
        authInfo.userId = session.getUserId();
        authInfo.nonce = token.getNonce();
        // A missing timestamp is sent as 0, which is already past, so the join fails.
        authInfo.timestamp = Objects.isNull(token.getTimestamp()) ? 0 : token.getTimestamp();
        authInfo.token = token.getToken();
        authInfo.gslb = new String[]{token.getGslb()};

        // Saved before joining because the outcome comes back later in onJoinChannelResult.
        this.joinCallback = joinCallback;

        // The user id doubles as the display name.
        engine.joinChannel(authInfo, session.getUserId());
    }

    @Override
    public void setRemoteView(String remoteUserId, View view) {
        this.remoteViews.put(remoteUserId, (SophonSurfaceView) view);
    }

    @Override
    public void startRemoteView(String remoteUserId, View view) {
        engine.setRemoteViewConfig(canvas(view), remoteUserId, AliRtcVideoTrack.AliRtcVideoTrackCamera);
    }

    @Override
    public void updateLocalView(View view) {
        engine.setLocalViewConfig(canvas(view), AliRtcVideoTrack.AliRtcVideoTrackCamera);
    }

    @Override
    public void startLocalPreview(View view) {
        updateLocalView(view);
        engine.startPreview();
    }

    public AliRtcVideoCanvas canvas(View view) {
        AliRtcVideoCanvas canvas = new AliRtcVideoCanvas();
        canvas.view = (SophonSurfaceView) view;
        return canvas;
    }

    /**
     * Only starts audio. Video is started through the preview and remote view methods.
     */
    @Override
    public void startMedia() {
        startAudio();
    }

    @Override
    public void startAudio() {
        engine.publishLocalAudioStream(true);
    }

    @Override
    public void muteMicrophone(boolean mute) {
        checkInitialized();
        engine.muteLocalMic(mute, AliRtcEngine.AliRtcMuteLocalAudioMode.AliRtcMuteAudioModeDefault);
    }

    @Override
    public void setSpeakerphone(boolean enabled) {
        checkInitialized();
        engine.enableSpeakerphone(enabled);
    }

    /**
     * A view from the map is reused unless create is true. A missing view, or create, builds a new
     * view and points the remote stream at it; the new view is not stored in remoteViews.
     */
    @Override
    public View getRemoteView(boolean create, String remoteUserId, Context context) {
        View remoteView = findRemoteView(remoteUserId);
        if (Objects.isNull(remoteView) || create) {
            remoteView = createView(context);
            startRemoteView(remoteUserId, remoteView);
        }
        return remoteView;
    }

    @Override
    public View createView(Context context) {
        return new SophonSurfaceView(context);
    }

    @Override
    public void subscribeRemoteAudio(String remoteUserId) {
        engine.subscribeRemoteAudioStream(remoteUserId, true);
    }

    /**
     * Uses the same remote view map for the local view. A missing view starts the preview, and
     * create moves the preview onto a fresh view.
     */
    @Override
    public View getLocalView(boolean create, String userId, Context context) {
        View localView = findRemoteView(userId);
        if (Objects.isNull(localView)) {
            localView = createView(context);
            startLocalPreview(localView);
        } else if (create) {
            localView = createView(context);
            updateLocalView(localView);
        }
        return localView;
    }

    @Override
    public View findRemoteView(String remoteUserId) {
        return this.remoteViews.get(remoteUserId);
    }

    @Override
    public void unmuteRemoteAudio(String remoteUserId) {
        engine.subscribeRemoteAudioStream(remoteUserId, true);
    }

    @Override
    public void stopLocalAudio() {

    }

    @Override
    public void stopLocalPreview() {

    }

    /**
     * Uses the process-wide AliRtcEngine and becomes its only listener and notify, so a second
     * client replaces the first one's callbacks.
     */
    public AliyunRtcClient(RTCEventListener listener, Context context) {
        this.listener = listener;
        this.engine = AliRtcEngine.getInstance(context);
        this.engine.setRtcEngineEventListener(this);
        this.engine.setRtcEngineNotify(new AliRtcEngine.AliRtcEngineNotify() {
            /**
             * A track other than the No track is available. Only becoming available is reported;
             * losing every track is not forwarded.
             */
            @Override
            public void onRemoteTrackAvailableNotify(String uid, AliRtcAudioTrack audioTrack, AliRtcVideoTrack videoTrack) {
                boolean video = videoTrack != AliRtcVideoTrack.AliRtcVideoTrackNo;
                boolean audio = audioTrack != AliRtcAudioTrack.AliRtcAudioTrackNo;
                if (video || audio) {
                    AliyunRtcClient.this.listener.onRemoteTrackAvailableNotify(uid, video, audio);
                }
            }

            @Override
            public void onUserAudioMuted(String uid, boolean isMute) {
                AliyunRtcClient.this.listener.onRemoteMicChanged(uid, isMute);
            }

            @Override
            public void onUserVideoMuted(String uid, boolean isMute) {
                AliyunRtcClient.this.listener.onRemoteCameraChanged(uid, isMute);
            }
        });
    }

    @Override
    public void destroy() {
        // Destroys the shared instance, which affects every holder of it.
        engine.destroy();
    }

    @Override
    public void switchCamera() {
        checkInitialized();
        engine.switchCamera();
    }

    @Override
    public void muteCamera(boolean mute) {
        checkInitialized();
        engine.muteLocalCamera(mute, AliRtcVideoTrack.AliRtcVideoTrackCamera);
    }

    @Override
    public void leave() {
        engine.leaveChannel();
    }

    @Override
    public void clearViews() {

    }

    @Override
    public void stopAllRemoteViews() {

    }

    @Override
    public void stopPublish() {

    }

    public final void checkInitialized() {
        if (Objects.isNull(engine)) {
            throw new RtcException("engine not initialized");
        }
    }

    @Override
    public void onConnectionLost() {
        this.listener.onConnectionLost();
    }

    @Override
    public void onConnectionRecovery() {
        this.listener.onConnectionRecovery();
    }

    @Override
    public void onOccurError(int error, String message) {
        this.listener.onOccurError(error, message);
    }

    /**
     * Result 0 means the channel was joined; any other result is passed as the failure code.
     */
    @Override
    public void onJoinChannelResult(int result, String channel, String userId, int elapsed) {
        if (result == 0) {
            this.joinCallback.onSuccess();
        } else {
            this.joinCallback.onFailed(result);
        }
    }
}
