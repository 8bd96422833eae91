package com.tencent.trtc;

import android.os.Bundle;

/** Stand-in for the Tencent TRTC SDK's TRTCCloudListener: empty callbacks to override. */
public class TRTCCloudListener {
    public void onEnterRoom(long result) {
    }

    public void onError(int errCode, String errMsg, Bundle extraInfo) {
    }

    public void onConnectionLost() {
    }

    public void onConnectionRecovery() {
    }

    public void onUserVideoAvailable(String userId, boolean available) {
    }

    public void onUserAudioAvailable(String userId, boolean available) {
    }
}
