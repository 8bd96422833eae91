/*
 * Checks QnRtcClient's join outcomes, how it reports connection states, that it is quiet when no
 * camera track exists, and how subscribed remote tracks become availability and mute events.
 */
package io.telbetro.rtc.core.client.qn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;

import com.qiniu.droid.rtc.QNConnectionDisconnectedInfo;
import com.qiniu.droid.rtc.QNConnectionState;
import com.qiniu.droid.rtc.QNRemoteAudioTrack;
import com.qiniu.droid.rtc.QNRemoteVideoTrack;

import io.telbetro.rtc.PluginTestBase;
import io.telbetro.rtc.core.RTCEngine;

import org.junit.Test;

import java.util.List;

public class QnRtcClientTest extends PluginTestBase {

    @Test
    public void failedJoinFailsItsCallbackAndLaterStatesReport() {
        // A token without the expected parts fails the join with -1, yet the client stays held and
        // still reports later state changes.
        join("QN", "{token:'not-a-room-token'}");
        QnRtcClient client = (QnRtcClient) RTCEngine.rtcClient;
        // RECONNECTED with no info maps to connectionRecovery.
        client.onConnectionStateChanged(QNConnectionState.RECONNECTED, null);
        // DISCONNECTED for a leave reason maps to connectionLost; both events carry an error text.
        client.onConnectionStateChanged(QNConnectionState.DISCONNECTED,
                new QNConnectionDisconnectedInfo(QNConnectionDisconnectedInfo.Reason.LEAVE, 0, null));
        assertEquals(List.of("connectionLost{error=网络断开}", "connectionRecovery{error=网络重连成功}"), events);
        assertEquals(List.of("fail -1"), calls);
    }

    @Test
    public void cameraAndRemoteViewCallsWithoutTheirTracksDoNothing() {
        join("QN", QN_TOKEN);
        // Only audio is started, so no camera track exists; muting, switching the camera and
        // making a remote render view must still not throw.
        plugin.callAudio();
        plugin.muteCamera(JSON.parseObject("{enabled:true}"));
        plugin.switchCamera();
        assertNotNull(RTCEngine.createRenderView(false, "bob", activity));
        // Confirms that none of the calls above made a camera track.
        assertNull(((QnRtcClient) RTCEngine.rtcClient).cameraTrack);
    }

    @Test
    public void joinWhileConnectedFailsWith400() {
        join("QN", QN_TOKEN);
        // A second join on the same connected client fails with 400, after the first join reported
        // 200.
        plugin.joinChannel(session("QN", QN_TOKEN), callback("ok"), callback("fail"));
        assertEquals(List.of("ok 200", "fail 400"), calls);
    }

    @Test
    public void subscribedTracksReportAvailabilityThenMuteStates() {
        join("QN", QN_TOKEN);
        // The constructor flag is the track's starting mute state: audio starts muted and video
        // unmuted, as the first mic and camera events show.
        QNRemoteAudioTrack audio = new QNRemoteAudioTrack(true);
        QNRemoteVideoTrack video = new QNRemoteVideoTrack(false);
        ((QnRtcClient) RTCEngine.rtcClient).onSubscribed("bob", List.of(audio), List.of(video));
        // Later mute changes arrive through the listener the client set on each track and are
        // reported as they come.
        audio.listener.onMuteStateChanged(false);
        video.listener.onMuteStateChanged(true);
        assertEquals(List.of("receivedRemoteFlow{userId=bob, video=true, voice=true}",
                "remoteMicChanged{muted=true, userId=bob}", "remoteCameraChanged{muted=false, userId=bob}",
                "remoteMicChanged{muted=false, userId=bob}", "remoteCameraChanged{muted=true, userId=bob}"), events);
    }
}
