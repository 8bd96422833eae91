/*
 * Checks how TencentRtcClient turns enter-room results and track availability into join outcomes
 * and events.
 */
package io.telbetro.rtc.core.client.tencent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.telbetro.rtc.PluginTestBase;
import io.telbetro.rtc.core.RTCEngine;

import org.junit.Test;

import java.util.List;

public class TencentRtcClientTest extends PluginTestBase {

    @Test
    public void enterRoomAtOrBelowZeroFailsTheJoin() {
        // With no sdkAppId the join fails at once with -1, and a later onEnterRoom(0) fails again
        // with code 0, since results at or below zero count as failure.
        join("TX", "{userSig:'sig'}");
        ((TencentRtcClient) RTCEngine.rtcClient).onEnterRoom(0);
        assertEquals(List.of("fail -1", "fail 0"), calls);
    }

    @Test
    public void unavailableTracksAreNotForwarded() {
        join("TX", TX_TOKEN);
        TencentRtcClient client = (TencentRtcClient) RTCEngine.rtcClient;
        // Tracks going unavailable raise no event at all.
        client.onUserVideoAvailable("bob", false);
        client.onUserAudioAvailable("bob", false);
        assertTrue(events.isEmpty());
    }
}
