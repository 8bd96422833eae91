package com.qiniu.droid.rtc;

/** Stand-in for the Qiniu RTC SDK's connection states. */
public enum QNConnectionState { DISCONNECTED, CONNECTED, RECONNECTED }
