/*
 * Holds the tencent join credentials, a user signature and a numeric SDK app id, which
 * TencentRtcClient.joinChannel reads after casting the session token.
 */
package io.telbetro.rtc.core.client.tencent;

import io.telbetro.rtc.core.client.RtcToken;

/**
 * Token for the tencent client, read by TencentRtcClient.joinChannel.
 */
public class TencentToken implements RtcToken {

    public String userSig;

    public int sdkAppId;

    public String getUserSig() {
        return userSig;
    }

    public int getSdkAppId() {
        return sdkAppId;
    }

    public TencentToken(String userSig, int sdkAppId) {
        this.userSig = userSig;
        this.sdkAppId = sdkAppId;
    }
}
