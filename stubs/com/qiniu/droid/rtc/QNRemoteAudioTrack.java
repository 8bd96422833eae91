package com.qiniu.droid.rtc;

/** Stand-in for the Qiniu RTC SDK's remote audio track. */
public class QNRemoteAudioTrack extends QNRemoteTrack {
    public QNRemoteAudioTrack(boolean muted) {
        super(muted);
    }
}
