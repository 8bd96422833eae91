/*
 * init only keeps the listener, clients and tracks are bare objects, and audio-route changes reach
 * the listener synchronously.
 */
package com.qiniu.droid.rtc;

import android.content.Context;

import com.qiniu.droid.rtc.model.QNAudioDevice;

/** Stand-in for the Qiniu RTC SDK's QNRTC: static entry point that makes clients and local tracks. */
public class QNRTC {
    public static QNRTCEventListener listener;
    public static boolean speakerphone;

    public static void init(Context context, QNRTCEventListener listener) {
        QNRTC.listener = listener;
    }

    public static void deinit() {
        listener = null;
    }

    public static QNRTCClient createClient(QNClientEventListener listener) {
        return new QNRTCClient(listener);
    }

    public static QNCameraVideoTrack createCameraVideoTrack(QNCameraVideoTrackConfig config) {
        return new QNCameraVideoTrack(config);
    }

    public static QNMicrophoneAudioTrack createMicrophoneAudioTrack() {
        return new QNMicrophoneAudioTrack();
    }

    public static void setAudioRouteToSpeakerphone(boolean on) {
        speakerphone = on;
        if (listener != null) {
            listener.onAudioRouteChanged(on ? QNAudioDevice.SPEAKER_PHONE : QNAudioDevice.EARPIECE);
        }
    }
}
