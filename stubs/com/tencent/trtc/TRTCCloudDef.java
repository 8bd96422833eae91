package com.tencent.trtc;

/** Stand-in for the Tencent TRTC SDK's TRTCCloudDef: the room params and stream type used by the plugin. */
public class TRTCCloudDef {
    public static final int TRTC_VIDEO_STREAM_TYPE_BIG = 0;

    public static class TRTCParams {
        public int sdkAppId;
        public String userId, userSig, strRoomId;
    }
}
