/*
 * Each test drives one @UniJSMethod of RTCClientPlugin and asserts on the state the vendor classes
 * under stubs record in public fields. TX calls reach TRTCCloud, QN calls reach QnRtcClient and
 * its QNRTCClient, and ALI calls reach AliRtcEngine. Callback data collects in calls and JS events
 * in events, both from PluginTestBase. Every test starts from the base's plugin and activity, so
 * most first join a call through a helper and then act on the vendor object that join left behind.
 */
package io.telbetro.rtc.uniapp;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alivc.rtc.AliRtcEngine;
import com.qiniu.droid.rtc.QNConnectionState;
import com.tencent.trtc.TRTCCloud;

import io.telbetro.rtc.PluginTestBase;
import io.telbetro.rtc.core.RTCEngine;
import io.telbetro.rtc.core.client.qn.QnRtcClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/**
 * One test a job of the plugin, from the JS call down to the vendor stand-in.
 */
public class RTCClientPluginTest extends PluginTestBase {

    /**
     * Joins a TX call and returns the shared TRTCCloud that the join went through.
     */
    private TRTCCloud txCall() {
        join("TX", TX_TOKEN);
        return TRTCCloud.sharedInstance(activity);
    }

    private QnRtcClient qnCall() {
        join("QN", QN_TOKEN);
        // The QN client is only reachable through the static RTCEngine.rtcClient that the join
        // leaves set.
        return (QnRtcClient) RTCEngine.rtcClient;
    }

    @Test
    public void videoCallPermissionGrantedAnswers200() {
        plugin.requestVideoCallPermission(callback("permission"));
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // A video call asks for the camera and the microphone, in this order.
        assertArrayEquals(new String[]{CAMERA, RECORD_AUDIO}, request.requestedPermissions);
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        // Two zeros mean PERMISSION_GRANTED for both entries.
        plugin.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[2]);
        assertEquals(List.of("permission 200"), calls);
    }

    @Test
    public void voiceCallPermissionDeniedAnswers403WithDialog() {
        plugin.requestVoiceCallPermission(callback("permission"));
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // A voice call asks only for the microphone, so a single denied result matches.
        assertArrayEquals(new String[]{RECORD_AUDIO}, request.requestedPermissions);
        plugin.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(List.of("permission 403"), calls);
        // A denial shows a dialog in addition to the 403 answer.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void createRTCClientMakesTheVendorsClient() {
        // fastjson accepts the unquoted keys and single-quoted values used here.
        plugin.createRTCClient(JSON.parseObject("{userId:'alice',vendor:'QN'}"));
        assertTrue(RTCEngine.rtcClient instanceof QnRtcClient);
    }

    @Test
    public void joinChannelOnTx() {
        TRTCCloud cloud = txCall();
        assertEquals(List.of("ok 200"), calls);
        assertEquals("r1", cloud.roomId);
        assertEquals("alice", cloud.userId);
    }

    @Test
    public void joinChannelOnQn() {
        QnRtcClient client = qnCall();
        assertEquals(List.of("ok 200"), calls);
        // The QN stub connects only when the token's third part decodes to a non-empty roomName
        // and userId, so QN_TOKEN must carry both.
        assertEquals(QNConnectionState.CONNECTED, client.client.getConnectionState());
        assertEquals("alice", client.client.userId);
    }

    @Test
    public void joinChannelOnAli() {
        join("ALI", ALI_TOKEN);
        assertEquals(List.of("ok 200"), calls);
        // The ALI stub sets channel only when all auth fields are set and the timestamp, in
        // seconds, is not yet past, so ALI_TOKEN must hold a future time.
        assertEquals("r1", AliRtcEngine.instance.channel);
    }

    @Test
    public void acceptMakesTheClientAndJoins() {
        // No createRTCClient call comes first, so accept has to build the client itself before
        // joining.
        plugin.accept(session("ALI", ALI_TOKEN), callback("ok"), callback("fail"));
        assertEquals(List.of("ok 200"), calls);
        assertEquals("alice", AliRtcEngine.instance.userId);
    }

    @Test
    public void callAudioPublishesTheMicrophone() {
        QnRtcClient client = qnCall();
        plugin.callAudio();
        // An audio call publishes only the microphone track.
        assertEquals(List.of(client.microphoneTrack), client.client.published);
    }

    @Test
    public void callVideoPublishesCameraAndMicrophone() {
        QnRtcClient client = qnCall();
        plugin.callVideo();
        // A video call publishes the camera track first and the microphone track second.
        assertEquals(List.of(client.cameraTrack, client.microphoneTrack), client.client.published);
    }

    @Test
    public void playRemoteAudioSubscribesTheRemoteUser() {
        join("ALI", ALI_TOKEN);
        // The remote track notice comes first, so the plugin knows bob before playRemoteAudio
        // runs.
        AliRtcEngine.instance.notify.onRemoteTrackAvailableNotify("bob", AliRtcEngine.AliRtcAudioTrack.AliRtcAudioTrackMic, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackNo);
        plugin.playRemoteAudio();
        assertEquals(true, AliRtcEngine.instance.remoteAudio.get("bob"));
    }

    @Test
    public void playRemoteVideoRendersTheRemoteUsersView() {
        TRTCCloud cloud = txCall();
        cloud.listener.onUserVideoAvailable("bob", true);
        View view = RTCEngine.createRenderView(false, "bob", activity);
        // Cleared so that the assert proves playRemoteVideo registers the view made by
        // createRenderView again, rather than finding the old entry.
        cloud.remoteViews.clear();
        plugin.playRemoteVideo();
        assertSame(view, cloud.remoteViews.get("bob"));
    }

    @Test
    public void muteMicMutesLocalAudio() {
        TRTCCloud cloud = txCall();
        plugin.muteMic(JSON.parseObject("{enabled:true}"));
        assertTrue(cloud.audioMuted);
    }

    @Test
    public void muteCameraMutesLocalVideo() {
        TRTCCloud cloud = txCall();
        plugin.muteCamera(JSON.parseObject("{enabled:true}"));
        assertTrue(cloud.videoMuted);
    }

    @Test
    public void switchCameraTurnsToTheBack() {
        TRTCCloud cloud = txCall();
        plugin.switchCamera();
        assertEquals(false, cloud.frontCamera);
    }

    @Test
    public void enableSpeakerRoutesAudioToTheSpeaker() {
        TRTCCloud cloud = txCall();
        plugin.enableSpeaker(JSON.parseObject("{enabled:true}"));
        assertEquals(0, cloud.audioRoute); // TRTC's speaker route; 1 is the earpiece
    }

    @Test
    public void endCallAudioLeavesTheChannel() {
        QnRtcClient client = qnCall();
        plugin.endCallAudio();
        assertEquals(QNConnectionState.DISCONNECTED, client.client.getConnectionState());
    }

    @Test
    public void endCallVideoLeavesTheChannel() {
        join("ALI", ALI_TOKEN);
        plugin.endCallVideo();
        assertNull(AliRtcEngine.instance.channel);
    }

    @Test
    public void leaveChannelLeavesTheRoom() {
        TRTCCloud cloud = txCall();
        plugin.leaveChannel();
        assertNull(cloud.roomId);
    }

    @Test
    public void destroyEngineReleasesTheSdk() {
        TRTCCloud cloud = txCall();
        plugin.destroyEngine();
        assertNull(RTCEngine.rtcClient);
        // Destroying drops the TRTCCloud singleton, so sharedInstance then builds a new object.
        assertNotSame(cloud, TRTCCloud.sharedInstance(activity));
    }

    @Test
    public void vReturnsThePackageVersion() {
        assertEquals("1.0.0", plugin.v());
    }

    @Test
    public void callEventsReachJs() {
        TRTCCloud cloud = txCall();
        cloud.listener.onConnectionLost();
        cloud.listener.onConnectionRecovery();
        cloud.listener.onError(-1301, "camera failed", null);
        // Each event is recorded as its name followed by its params map. The code -1301 and its
        // message reach JS unchanged.
        assertEquals(List.of("connectionLost{error=网络断开}", "connectionRecovery{error=网络重连成功}",
                "occurError{code=-1301, error=camera failed}"), events);
    }

    @Test
    public void unsupportedVendorThrowsBeforeAnyCallback() {
        // Both joinChannel and accept reject the unknown vendor XX with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> plugin.joinChannel(session("XX", TX_TOKEN), callback("ok"), callback("fail")));
        assertThrows(IllegalArgumentException.class, () -> plugin.accept(session("XX", TX_TOKEN), callback("ok"), callback("fail")));
        // The exception comes before any callback, so neither ok nor fail was called.
        assertTrue(calls.isEmpty());
    }
}
