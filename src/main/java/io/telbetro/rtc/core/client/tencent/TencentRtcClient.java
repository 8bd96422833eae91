/*
 * Adapts Tencent TRTC to the RtcClient interface by extending TRTCCloudListener, so the shared
 * TRTCCloud instance reports room events back to this object. joinChannel builds TRTCParams from
 * the session and its token and enters the room, and onEnterRoom then completes or fails the
 * stored callback. Views are TXCloudVideoView instances: getRemoteView and getLocalView start
 * rendering into a new view when none is registered, or rebind to a fresh one when create is set.
 * Connection, error and track availability events are forwarded to the RTCEventListener.
 */
package io.telbetro.rtc.core.client.tencent;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import io.telbetro.rtc.core.client.RTCCallback;
import io.telbetro.rtc.core.client.RTCEventListener;
import io.telbetro.rtc.core.client.RTCSession;
import io.telbetro.rtc.core.client.RtcClient;
import io.telbetro.rtc.core.client.RtcException;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class TencentRtcClient extends TRTCCloudListener implements RtcClient {

    public static final String LOG_TAG = "TencentRTCClient";

    /**
     * Filled only by setRemoteView; getRemoteView, findRemoteView and getLocalView all read it.
     */
    public final Map<String, TXCloudVideoView> remoteViews = new HashMap<>();

    public RTCCallback joinCallback;

    public TRTCCloud trtcCloud;

    public RTCEventListener listener;

    @Override
    public void joinChannel(RTCSession session, RTCCallback joinCallback) {

        // The session's token must be a TencentToken, or the cast throws.
        TencentToken tencentToken = (TencentToken) session.getToken();

        TRTCCloudDef.TRTCParams rtcConfig = new TRTCCloudDef.TRTCParams();
        rtcConfig.sdkAppId = tencentToken.getSdkAppId();
        rtcConfig.userId = session.getUserId();
        rtcConfig.userSig = tencentToken.getUserSig();
        // The string room id field is used, so the channel is passed through as text.
        rtcConfig.strRoomId = session.getChannel();

        // Stored before enterRoom so that onEnterRoom can report the result; a second join
        // overwrites a pending callback.
        this.joinCallback = joinCallback;

        trtcCloud.enterRoom(rtcConfig, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL);

    }


    @Override
    public void setRemoteView(String remoteUserId, View view) {
        this.remoteViews.put(remoteUserId, (TXCloudVideoView) view);

    }




    @Override
    public void startRemoteView(String remoteUserId, View view) {
        trtcCloud.startRemoteView(remoteUserId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, (TXCloudVideoView) view);

    }

    @Override
    public void updateLocalView(View view) {
        trtcCloud.updateLocalView((TXCloudVideoView) view);
    }

    @Override
    public void startLocalPreview(View view) {

        // true selects the front camera.
        trtcCloud.startLocalPreview(true, (TXCloudVideoView) view);
    }

    @Override
    public void startMedia() {
        // Only audio is started here; camera capture starts through startLocalPreview, which
        // getLocalView calls.
        startAudio();
    }

    @Override
    public void startAudio() {
        // Starts local capture and unmutes all remote audio.
        trtcCloud.startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_DEFAULT);
        trtcCloud.muteAllRemoteAudio(false);
    }

    @Override
    public void muteMicrophone(boolean mute) {
        checkInitialized();
        trtcCloud.muteLocalAudio(mute);
    }

    @Override
    public void setSpeakerphone(boolean enabled) {
        checkInitialized();
        // enabled chooses the loudspeaker; otherwise audio goes to the earpiece.
        trtcCloud.setAudioRoute(enabled ? TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER : TRTCCloudDef.TRTC_AUDIO_ROUTE_EARPIECE);
    }

    @Override
    public View getRemoteView(boolean create, String remoteUserId, Context context) {
        TXCloudVideoView remoteView = getRemoteView(remoteUserId);
        if (Objects.isNull(remoteView)) {
            // 创建一个渲染View
            remoteView = (TXCloudVideoView) createView(context);
            // Starts rendering the user's big stream into the new view, which is not stored in
            // remoteViews.
            startRemoteView(remoteUserId, remoteView);

        } else if(create) {
            // With create set, a fresh view replaces the existing rendering target through
            // updateRemoteView; the registered map entry still points at the old view.
            remoteView = (TXCloudVideoView) createView(context);
            trtcCloud.updateRemoteView(remoteUserId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, remoteView);
        }
        return remoteView;

    }

    public TXCloudVideoView getRemoteView(String remoteUserId) {
        return this.remoteViews.get(remoteUserId);
    }

    public TXCloudVideoView createVideoView(Context context) {
        return new TXCloudVideoView(context);
    }

    @Override
    public View createView(Context context) {
        return createVideoView(context);
    }

    @Override
    public void subscribeRemoteAudio(String remoteUserId) {
        // Unmutes this user's audio, the same call that unmuteRemoteAudio makes.
        trtcCloud.muteRemoteAudio(remoteUserId, false);

    }

    @Override
    public View getLocalView(boolean create, String userId, Context context) {
        // The local user is looked up in remoteViews by id; a new view starts the front-camera
        // preview, or with create set, updateLocalView moves the preview to a fresh view.
        View localView = findRemoteView(userId);
        if (Objects.isNull(localView)) {
            localView = createVideoView(context);
            startLocalPreview(localView);

        } else if(create) {
            localView = createVideoView(context);
            updateLocalView(localView);
        }
        return localView;

    }

    @Override
    public View findRemoteView(String remoteUserId) {
        return getRemoteView(remoteUserId);
    }

    @Override
    public void unmuteRemoteAudio(String remoteUserId) {
        trtcCloud.muteRemoteAudio(remoteUserId, false);

    }



    @Override
    public void stopLocalAudio() {

    }

    @Override
    public void stopLocalPreview() {

    }

    public TencentRtcClient(RTCEventListener listener, Context context) {
        this.listener = listener;
        // sharedInstance returns a process-wide instance, and setListener replaces any earlier
        // listener on it with this object.
        this.trtcCloud = TRTCCloud.sharedInstance(context);
        this.trtcCloud.setListener(this);
    }

    @Override
    public void destroy() {
        // Releases the shared TRTCCloud instance obtained in the constructor.
        TRTCCloud.destroySharedInstance();
    }

    @Override
    public void switchCamera() {
        checkInitialized();
        this.trtcCloud.switchCamera();
    }

    @Override
    public void muteCamera(boolean mute) {
        checkInitialized();
        // Only the big stream is muted or unmuted.
        this.trtcCloud.muteLocalVideo(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, mute);
    }

    @Override
    public void leave() {
        this.trtcCloud.exitRoom();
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
        if (Objects.isNull(trtcCloud)) {
            throw new RtcException("trtcCloud not initialized");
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
    public void onError(int errorCode, String errorMsg, Bundle extraInfo) {
        this.listener.onOccurError(errorCode, errorMsg);
    }

    @Override
    public void onEnterRoom(long time) {
        // TRTC reports the elapsed time for a successful entry and a negative error code for a
        // failure. For example, 350 calls onSuccess, while -100 calls onFailed(-100). joinCallback
        // is not cleared afterwards.
        if(time > 0 ) {
            this.joinCallback.onSuccess();
        }
        else {
            joinCallback.onFailed((int) time);
        }
    }

    @Override
    public void onUserVideoAvailable(String userId, boolean available) {
        // Only a video track becoming available is reported; the audio flag is false, and a user
        // turning video off produces no call.
        if(available) {
            listener.onRemoteTrackAvailableNotify(userId, available, false);
        }
    }


    @Override
    public void onUserAudioAvailable(String userId, boolean available) {
        // Only audio becoming available is reported, with the video flag false.
        if(available) {
            listener.onRemoteTrackAvailableNotify(userId, false, true);
        }


    }


}
