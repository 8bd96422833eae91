/*
 * Holds the aliyun join credentials. AliyunRtcClient.joinChannel copies each field into the auth
 * info and wraps gslb in a one-element array.
 */
package io.telbetro.rtc.core.client.aliyun;

import io.telbetro.rtc.core.client.RtcToken;

/**
 * Token for the aliyun client, read by AliyunRtcClient.joinChannel.
 */
public class AliyunToken implements RtcToken {

    public String appId;

    public String nonce;

    public String gslb;

    /**
     * Boxed so it can be absent; joinChannel sends a null timestamp as 0.
     */
    public Long timestamp;

    public String token;

    public String getAppId() {
        return appId;
    }

    public String getNonce() {
        return nonce;
    }

    public String getGslb() {
        return gslb;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public String getToken() {
        return token;
    }

    /**
     * Arguments come in the order appId, nonce, gslb, timestamp, token, and each is stored as
     * given, nulls included.
     */
    public AliyunToken(String appId, String nonce, String gslb, Long timestamp, String token) {
        this.appId = appId;
        this.nonce = nonce;
        this.gslb = gslb;
        this.timestamp = timestamp;
        this.token = token;
    }
}
