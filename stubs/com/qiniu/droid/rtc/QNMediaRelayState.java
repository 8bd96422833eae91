package com.qiniu.droid.rtc;

/** Stand-in for the Qiniu RTC SDK's media relay states. */
public enum QNMediaRelayState { SUCCESS, STOPPED }
