/*
 * Holds the Qiniu room token string that QnRtcClient.joinChannel reads from the session and passes
 * to join.
 */
package io.telbetro.rtc.core.client.qn;

import io.telbetro.rtc.core.client.RtcToken;

public class QnRtcToken implements RtcToken {

    public String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public QnRtcToken(String token) {
        this.token = token;
    }
}
