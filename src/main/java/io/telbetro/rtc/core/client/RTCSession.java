/*
 * Carries one call's join data: the callId doubles as the channel name, and the vendor's client
 * casts the token to its own token class.
 */
package io.telbetro.rtc.core.client;

/**
 * One call: the channel is the callId, and the token is the vendor's own RtcToken.
 */
public class RTCSession {

    public String callId;

    public VendorType vendorType;

    public String userId;

    public boolean isCallUser;

    /**
     * The token's class must match vendorType, since the chosen client casts it without checking.
     */
    public RtcToken token;

    public RTCSession(String callId, VendorType vendorType, String userId, boolean isCallUser, RtcToken token) {
        this.callId = callId;
        this.vendorType = vendorType;
        this.userId = userId;
        this.isCallUser = isCallUser;
        this.token = token;
    }

    public String getChannel() {
        return callId;
    }

    public VendorType getVendorType() {
        return vendorType;
    }

    public String getUserId() {
        return userId;
    }

    public RtcToken getToken() {
        return token;
    }
}
