package com.qiniu.droid.rtc.model;

/** Stand-in for the Qiniu RTC SDK's audio devices. */
public enum QNAudioDevice { SPEAKER_PHONE, EARPIECE }
