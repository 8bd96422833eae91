package com.qiniu.droid.rtc;

/** Stand-in for the Qiniu RTC SDK's volume info. */
public class QNAudioVolumeInfo {
}
