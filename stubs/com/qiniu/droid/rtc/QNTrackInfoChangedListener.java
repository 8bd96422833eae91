package com.qiniu.droid.rtc;

/** Stand-in for the Qiniu RTC SDK's track info listener. */
public interface QNTrackInfoChangedListener {
    void onMuteStateChanged(boolean muted);
}
