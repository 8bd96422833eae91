package com.qiniu.droid.rtc;

import com.qiniu.droid.rtc.model.QNAudioDevice;

/** Stand-in for the Qiniu RTC SDK's QNRTCEventListener. */
public interface QNRTCEventListener {
    void onAudioRouteChanged(QNAudioDevice device);
}
