package com.qiniu.droid.rtc;

/** Stand-in for the Qiniu RTC SDK's degradation preference. */
public enum QNDegradationPreference { MAINTAIN_FRAMERATE }
