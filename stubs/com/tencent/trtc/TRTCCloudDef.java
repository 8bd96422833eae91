package com.tencent.trtc;

/** Stand-in for the Tencent TRTC SDK's TRTCCloudDef: the room params and constants used by the plugin. */
public class TRTCCloudDef {
    public static final int TRTC_VIDEO_STREAM_TYPE_BIG = 0;
    public static final int TRTC_APP_SCENE_VIDEOCALL = 0;
    public static final int TRTC_AUDIO_QUALITY_DEFAULT = 2;
    public static final int TRTC_AUDIO_ROUTE_SPEAKER = 0;
    public static final int TRTC_AUDIO_ROUTE_EARPIECE = 1;

    public static class TRTCParams {
        public int sdkAppId;
        public String userId, userSig, strRoomId;
    }
}
