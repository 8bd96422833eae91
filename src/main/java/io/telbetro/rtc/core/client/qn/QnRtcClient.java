/*
 * Adapts the Qiniu RTC SDK to the RtcClient interface and also acts as the SDK's client event
 * listener. The constructor initialises QNRTC and creates the QNRTCClient with this object as its
 * listener. joinChannel stores the callback and joins with the token, and onConnectionStateChanged
 * later completes or fails that stored callback. Local camera and microphone tracks are created
 * lazily by createLocalTracks and published by startMedia or startAudio. Remote video tracks
 * arrive in onSubscribed and are kept per user, so getRemoteView can play them into a view; remote
 * mute changes are forwarded to the RTCEventListener.
 */
package io.telbetro.rtc.core.client.qn;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.qiniu.droid.rtc.QNAudioVolumeInfo;
import com.qiniu.droid.rtc.QNCameraFacing;
import com.qiniu.droid.rtc.QNCameraSwitchResultCallback;
import com.qiniu.droid.rtc.QNCameraVideoTrack;
import com.qiniu.droid.rtc.QNCameraVideoTrackConfig;
import com.qiniu.droid.rtc.QNClientEventListener;
import com.qiniu.droid.rtc.QNConnectionDisconnectedInfo;
import com.qiniu.droid.rtc.QNConnectionState;
import com.qiniu.droid.rtc.QNCustomMessage;
import com.qiniu.droid.rtc.QNDegradationPreference;
import com.qiniu.droid.rtc.QNMediaRelayState;
import com.qiniu.droid.rtc.QNMicrophoneAudioTrack;
import com.qiniu.droid.rtc.QNPublishResultCallback;
import com.qiniu.droid.rtc.QNRTC;
import com.qiniu.droid.rtc.QNRTCClient;
import com.qiniu.droid.rtc.QNRTCEventListener;
import com.qiniu.droid.rtc.QNRemoteAudioTrack;
import com.qiniu.droid.rtc.QNRemoteTrack;
import com.qiniu.droid.rtc.QNRemoteVideoTrack;
import com.qiniu.droid.rtc.QNTextureView;
import com.qiniu.droid.rtc.QNTrackInfoChangedListener;
import com.qiniu.droid.rtc.QNVideoCaptureConfigPreset;
import com.qiniu.droid.rtc.QNVideoEncoderConfig;
import com.qiniu.droid.rtc.model.QNAudioDevice;

import io.telbetro.rtc.core.client.RTCCallback;
import io.telbetro.rtc.core.client.RTCEventListener;
import io.telbetro.rtc.core.client.RTCSession;
import io.telbetro.rtc.core.client.RtcClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * qiniu rtc
 */
public class QnRtcClient implements RtcClient, QNClientEventListener {

    public static final String LOG_TAG = "QNRTCClient";

    /**
     * Set by joinChannel and cleared once the connection state reports CONNECTED or DISCONNECTED,
     * so a non-null value means a join is still pending.
     */
    public RTCCallback joinCallback;

    public RTCEventListener listener;

    /**
     * Views registered through setRemoteView, keyed by user id; findRemoteView reads this map, and
     * getLocalView also looks the local user up here.
     */
    public Map<String, QNTextureView> remoteViews = new HashMap<>();

    /**
     * Filled in onSubscribed with the first video track of each user; a later subscription for the
     * same user replaces the entry.
     */
    public Map<String, QNRemoteVideoTrack> remoteVideoTracks = new HashMap<>();

    /**
     * Created in the constructor; checkInitialized throws while it is null.
     */
    public QNRTCClient client;

    /**
     * Null until createLocalTracks(true) runs, so it stays null in an audio-only call.
     */
    public QNCameraVideoTrack cameraTrack;

    /**
     * Null until createLocalTracks runs with either flag.
     */
    public QNMicrophoneAudioTrack microphoneTrack;


    @Override
    public void setRemoteView(String remoteUserId, View view) {
        // The cast throws ClassCastException for any view that is not a QNTextureView, such as one
        // not made by createView.
        this.remoteViews.put(remoteUserId, (QNTextureView) view);
    }

    @Override
    public void muteMicrophone(boolean mute) {
        checkInitialized();
        Log.e(LOG_TAG, "setMicrophoneAudioMuted: " + mute);
        // microphoneTrack is only set by createLocalTracks, so this relies on startMedia,
        // startAudio or getLocalView having run first.
        this.microphoneTrack.setMuted(mute);
    }




    /**
     * Each track is created at most once, because the null checks make repeated calls reuse the
     * existing track. With camera false only the microphone is created. The camera opens the front
     * lens, captures with the 640x480 preset and encodes at 320x240 with MAINTAIN_FRAMERATE as the
     * degradation preference.
     */
    public final void createLocalTracks(boolean camera) {
        if (Objects.isNull(cameraTrack) && camera) {
            cameraTrack = QNRTC.createCameraVideoTrack(new QNCameraVideoTrackConfig("camera")
                    .setCameraFacing(QNCameraFacing.FRONT)
                    .setVideoCaptureConfig(QNVideoCaptureConfigPreset.CAPTURE_640x480)
                    .setVideoEncoderConfig(new QNVideoEncoderConfig(320, 240, 10, 400, QNDegradationPreference.MAINTAIN_FRAMERATE)));
        }
        if (Objects.isNull(microphoneTrack)) {
            microphoneTrack = QNRTC.createMicrophoneAudioTrack();
        }

    }

    @Override
    public void startMedia() {
        // Creating the tracks first ensures both are non-null when they are passed to publish.
        createLocalTracks(true);
        // Publishes the camera and microphone tracks together; a failure is reported as an error.
        this.client.publish(new QNPublishResultCallback() {
            @Override
            public void onPublished() {

            }

            @Override
            public void onError(int error_code, String error_message) {
                // The SDK's code and message go to the listener unchanged; a successful publish is
                // not reported.
                listener.onOccurError(error_code, error_message);
            }
        }, cameraTrack, microphoneTrack);
    }

    @Override
    public void startAudio() {
        // With false only the microphone track is created, and only it is published here, even if
        // a camera track already exists.
        createLocalTracks(false);
        this.client.publish(new QNPublishResultCallback() {
            @Override
            public void onPublished() {

            }

            @Override
            public void onError(int error_code, String error_message) {
                listener.onOccurError(error_code, error_message);
            }
        }, microphoneTrack);

    }

    @Override
    public View createView(Context context) {
        // Qiniu plays tracks into QNTextureView, which is why setRemoteView and the play calls
        // cast views to that type.
        return new QNTextureView(context);
    }

    @Override
    public void startLocalPreview(View view) {

    }

    @Override
    public void startRemoteView(String remoteUserId, View view) {

    }

    @Override
    public void updateLocalView(View view) {

    }

    @Override
    public void setSpeakerphone(boolean enabled) {
        checkInitialized();
        // A static call on QNRTC, so it changes the SDK-wide audio route rather than anything tied
        // to this client's tracks.
        QNRTC.setAudioRouteToSpeakerphone(enabled);
    }

    /**
     * A track not yet subscribed in onSubscribed leaves the new view unplayed. The create flag is
     * not read.
     */
    @Override
    public View getRemoteView(boolean create, String remoteUserId, Context context) {
        QNRemoteVideoTrack track = remoteVideoTracks.get(remoteUserId);
        // A registered view is returned as is, without playing the track into it again.
        View remoteView = findRemoteView(remoteUserId);
        if (Objects.isNull(remoteView)) {
            // The new view is not stored in remoteViews, so the next call without a registered
            // view creates and plays into another fresh view.
            remoteView = createView(context);
            if (Objects.nonNull(track)) {
                track.play((QNTextureView) remoteView);
            }
        }
        return remoteView;
    }

    @Override
    public View getLocalView(boolean create, String userId, Context context) {
        // The local user's view is looked up in the same remoteViews map as remote users, keyed by
        // the local user id.
        View localView = findRemoteView(userId);
        if (Objects.isNull(localView)) {
            localView = createView(context);
            // Creates the camera and microphone tracks if needed, so cameraTrack is non-null
            // before play; the preview starts whether or not anything has been published.
            createLocalTracks(true);
            this.cameraTrack.play((QNTextureView) localView);
        }
        return localView;
    }


    @Override
    public void unmuteRemoteAudio(String remoteUserId) {

    }

    @Override
    public void stopLocalAudio() {

    }

    @Override
    public void stopLocalPreview() {

    }

    @Override
    public void stopAllRemoteViews() {

    }

    @Override
    public View findRemoteView(String remoteUserId) {
        return this.remoteViews.get(remoteUserId);
    }

    /**
     * Both callbacks are always sent, microphone first; onSubscribed passes false for a kind with
     * no track.
     */
    public final void notifyRemoteMuteState(String remoteUserId, boolean muteAudio, boolean muteVideo) {
        this.listener.onRemoteMicChanged(remoteUserId, muteAudio);
        this.listener.onRemoteCameraChanged(remoteUserId, muteVideo);
    }

    @Override
    public void subscribeRemoteAudio(String remoteUserId) {

    }

    @Override
    public void joinChannel(RTCSession session, RTCCallback callback) {
        // The session's token must be a QnRtcToken, or the cast throws.
        QnRtcToken rtcToken = (QnRtcToken) session.getToken();
        String token = rtcToken.getToken();
        // Only a fully disconnected client may join. In any other state the callback fails at once
        // with 400, and joinCallback is left unchanged.
        if(QNConnectionState.DISCONNECTED.equals(client.getConnectionState())) {
            // Stored before join so that onConnectionStateChanged can complete it.
            joinCallback = callback;
            client.join(token);
        }
        else {
            callback.onFailed(400);
        }

    }

    @Override
    public void stopPublish() {

    }

    /**
     * QNRTC.init must run before createClient. This object receives the client events, while the
     * SDK-wide audio route listener ignores route changes.
     */
    public QnRtcClient(RTCEventListener listener, Context context) {
        this.listener = listener;

        QNRTC.init(context, new QNRTCEventListener() {
            @Override
            public void onAudioRouteChanged(QNAudioDevice qnAudioDevice) {
            }

        });
        this.client = QNRTC.createClient(this);
    }


    @Override
    public void destroy() {
        // Deinitialises the SDK that the constructor set up with QNRTC.init.
        QNRTC.deinit();
    }

    @Override
    public void switchCamera() {
        checkInitialized();
        // Nothing can be switched before a camera track exists, for example in an audio-only call.
        if (Objects.isNull(cameraTrack)) {
            return;
        }
        // Neither the switched nor the error result is acted on.
        this.cameraTrack.switchCamera(new QNCameraSwitchResultCallback() {
            @Override
            public void onSwitched(boolean isFrontCamera) {

            }

            @Override
            public void onError(String errorMessage) {

            }
        });
    }

    @Override
    public void muteCamera(boolean mute) {
        checkInitialized();
        Log.e(LOG_TAG, "muteCamera: " + mute);
        // An audio-only call has no camera track.
        if (Objects.isNull(cameraTrack)) {
            return;
        }
        this.cameraTrack.setMuted(mute);
    }

    @Override
    public void leave() {
        // Local tracks are not released here, so a later createLocalTracks reuses them.
        this.client.leave();

    }

    @Override
    public void clearViews() {

    }

    /**
     * Throws IllegalArgumentException when client is null; the Tencent client throws RtcException
     * for the same case.
     */
    public final void checkInitialized() {
        if (Objects.isNull(client)) {
            throw new IllegalArgumentException("qn client not initialized");
        }
    }

    /**
     * Performs the same check as checkInitialized, under another name.
     */
    public final void ensureInitialized() {
        checkInitialized();
    }

    /**
     * A CONNECTED event completes the pending join, and a DISCONNECTED one before it fails the join.
     * It assumes joinChannel ran first, or joinCallback is null.
     */
    @Override
    public void onConnectionStateChanged(QNConnectionState qnConnectionState, QNConnectionDisconnectedInfo qnConnectionDisconnectedInfo) {

        if(QNConnectionState.CONNECTED.equals(qnConnectionState)) {
            joinCallback.onSuccess();
            joinCallback = null;
        }
        else if(QNConnectionState.RECONNECTED.equals(qnConnectionState)) {

            // Reconnection is forwarded, and joinCallback is left untouched.
            this.listener.onConnectionRecovery();
        }
        else if(QNConnectionState.DISCONNECTED.equals(qnConnectionState)) {
            // A pending join fails with the error code. Only a disconnect with reason ERROR is
            // reported as connection lost; other reasons are dropped silently.
            QNConnectionDisconnectedInfo.Reason reason = qnConnectionDisconnectedInfo.getReason();
            if (Objects.nonNull(joinCallback)) {
                joinCallback.onFailed(qnConnectionDisconnectedInfo.getErrorCode());
                joinCallback = null;
            }
            if(QNConnectionDisconnectedInfo.Reason.ERROR.equals(reason)) {
                this.listener.onConnectionLost();
            }
        }
    }

    @Override
    public void onSubscribed(String userId, List<QNRemoteAudioTrack> audioTracks, List<QNRemoteVideoTrack> videoTracks) {

        // Only the first audio track and the first video track of a user set the initial mute
        // state and the stored video track; listeners are still attached to every track.
        boolean foundAudio = audioTracks.size() > 0;
        boolean foundVideo = videoTracks.size() > 0;
        boolean remoteAudioMuted = false;
        boolean remoteVideoMuted = false;

        if (foundVideo) {
            QNRemoteVideoTrack track = videoTracks.get(0);
            remoteVideoMuted = track.isMuted();
            remoteVideoTracks.put(userId, track);


        }

        if (foundAudio) {

            remoteAudioMuted = audioTracks.get(0).isMuted();

        }
        // Availability is sent first, then the initial mute state, then listeners are bound for
        // later changes. For example, one unmuted video track and no audio gives
        // onRemoteTrackAvailableNotify(user, true, false), then mic false and camera false.
        this.listener.onRemoteTrackAvailableNotify(userId, foundVideo, foundAudio);
        notifyRemoteMuteState(userId, remoteAudioMuted, remoteVideoMuted);
        bindTrackListeners(userId, audioTracks, videoTracks);
    }

    /**
     * Each listener captures userId, so a later mute change on any of these tracks reaches the
     * RTCEventListener under that user.
     */
    public final void bindTrackListeners(String userId, List<QNRemoteAudioTrack> audioTracks, List<QNRemoteVideoTrack> videoTracks) {
        for (QNRemoteAudioTrack track : audioTracks) {
            track.setTrackInfoChangedListener(new QNTrackInfoChangedListener() {

                @Override
                public void onMuteStateChanged(boolean muted) {
                    listener.onRemoteMicChanged(userId, muted);
                }
            });
        }


        for (QNRemoteVideoTrack track : videoTracks) {
            track.setTrackInfoChangedListener(new QNTrackInfoChangedListener() {

                @Override
                public void onMuteStateChanged(boolean muted) {
                    listener.onRemoteCameraChanged(userId, muted);
                }
            });
        }
    }

    @Override
    public void onUserReconnecting(String userId) {

    }

    @Override
    public void onUserReconnected(String userId) {

    }

    @Override
    public void onUserPublished(String userId, List<QNRemoteTrack> tracks) {

    }

    /**
     * Unpublished tracks are not removed from remoteVideoTracks here.
     */
    @Override
    public void onUserUnpublished(String userId, List<QNRemoteTrack> tracks) {

    }

    @Override
    public void onMediaRelayStateChanged(String relayRoom, QNMediaRelayState qnMediaRelayState) {

    }

    @Override
    public void onMessageReceived(QNCustomMessage qnCustomMessage) {

    }

    @Override
    public void onUserVolumeIndication(List<QNAudioVolumeInfo> infos) {
    }

    @Override
    public void onUserJoined(String userId, String userData) {

    }

    /**
     * A user who leaves keeps their entries in remoteViews and remoteVideoTracks.
     */
    @Override
    public void onUserLeft(String userId) {

    }
}
