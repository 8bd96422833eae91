package com.qiniu.droid.rtc;

/** Stand-in for the Qiniu RTC SDK's microphone track. */
public class QNMicrophoneAudioTrack extends QNLocalTrack {
}
