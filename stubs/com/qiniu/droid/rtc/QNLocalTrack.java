package com.qiniu.droid.rtc;

/** Stand-in for the Qiniu RTC SDK's local track base. */
public abstract class QNLocalTrack {
    public boolean muted;

    public void setMuted(boolean muted) {
        this.muted = muted;
    }
}
