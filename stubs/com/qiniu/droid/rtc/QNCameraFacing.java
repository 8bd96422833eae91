package com.qiniu.droid.rtc;

/** Stand-in for the Qiniu RTC SDK's camera facing. */
public enum QNCameraFacing { FRONT, BACK }
