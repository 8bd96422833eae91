/*
 * Drives AliyunRtcClient through the plugin and through the notify it registered on the engine. It
 * checks the join outcome and how remote notices become JS events.
 */
package io.telbetro.rtc.core.client.aliyun;

import static org.junit.Assert.assertEquals;

import com.alivc.rtc.AliRtcEngine;
import com.alivc.rtc.AliRtcEngine.AliRtcAudioTrack;
import com.alivc.rtc.AliRtcEngine.AliRtcVideoTrack;

import io.telbetro.rtc.PluginTestBase;

import org.junit.Test;

import java.util.List;

public class AliyunRtcClientTest extends PluginTestBase {

    @Test
    public void nonZeroJoinResultFailsTheJoin() {
        // With the timestamp set to 1, the engine's join result is nonzero, and it reaches the
        // fail callback as -1.
        join("ALI", ALI_TOKEN.replace("4102444800", "1"));
        assertEquals(List.of("fail -1"), calls);
    }

    @Test
    public void notifyCallbacksMapToRemoteEvents() {
        join("ALI", ALI_TOKEN);
        AliRtcEngine.AliRtcEngineNotify notify = AliRtcEngine.instance.notify;
        notify.onRemoteTrackAvailableNotify("bob", AliRtcAudioTrack.AliRtcAudioTrackNo, AliRtcVideoTrack.AliRtcVideoTrackCamera);
        // Neither track is available in this notice, so it is dropped, and only one
        // receivedRemoteFlow event appears.
        notify.onRemoteTrackAvailableNotify("bob", AliRtcAudioTrack.AliRtcAudioTrackNo, AliRtcVideoTrack.AliRtcVideoTrackNo);
        notify.onUserAudioMuted("bob", true);
        notify.onUserVideoMuted("bob", false);
        // An audio track of No maps to voice=false, and mute flags pass through unchanged.
        assertEquals(List.of("receivedRemoteFlow{userId=bob, video=true, voice=false}",
                "remoteMicChanged{muted=true, userId=bob}", "remoteCameraChanged{muted=false, userId=bob}"), events);
    }
}
