/*
 * Checks RTCEngine's static client lifecycle: calls throw when no client is held, a new client
 * destroys the one before it, and remote playback acts on the most recent remote user.
 */
package io.telbetro.rtc.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;

import com.tencent.trtc.TRTCCloud;

import io.telbetro.rtc.PluginTestBase;
import io.telbetro.rtc.core.client.RtcException;

import org.junit.Test;

import java.util.Map;

public class RTCEngineTest extends PluginTestBase {

    @Test
    public void callsWithoutAClientThrow() {
        assertThrows(RtcException.class, RTCEngine::callAudio);
        join("TX", TX_TOKEN);
        // destroyEngine sets the client back to null, so even leaveChannel throws afterwards.
        RTCEngine.destroyEngine();
        assertThrows(RtcException.class, RTCEngine::leaveChannel);
    }

    @Test
    public void secondClientDestroysTheFirst() {
        join("TX", TX_TOKEN);
        TRTCCloud first = TRTCCloud.sharedInstance(activity);
        join("QN", QN_TOKEN);
        // The second create destroys the tencent client, and the test expects that to release the
        // shared TRTCCloud so that a new instance comes back.
        assertNotSame(first, TRTCCloud.sharedInstance(activity));
    }

    @Test
    public void remotePlaybackActsOnTheLastRemoteUser() {
        join("TX", TX_TOKEN);
        TRTCCloud cloud = TRTCCloud.sharedInstance(activity);
        cloud.listener.onUserVideoAvailable("bob", true);
        // carol's notice comes last, so remoteUserId becomes carol; only her audio is unmuted, and
        // bob's is not touched.
        cloud.listener.onUserAudioAvailable("carol", true);
        RTCEngine.playRemoteAudio();
        assertEquals(Map.of("carol", false), cloud.remoteAudioMuted);
    }
}
