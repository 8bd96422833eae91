package com.qiniu.droid.rtc;

/** Stand-in for the Qiniu RTC SDK's remote track: made with its muted state, as the network would. */
public abstract class QNRemoteTrack {
    public boolean muted;
    public QNTrackInfoChangedListener listener;

    QNRemoteTrack(boolean muted) {
        this.muted = muted;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setTrackInfoChangedListener(QNTrackInfoChangedListener listener) {
        this.listener = listener;
    }
}
