/*
 * Only stores the values; none is checked.
 */
package com.qiniu.droid.rtc;

/** Stand-in for the Qiniu RTC SDK's video encoder config. */
public class QNVideoEncoderConfig {
    public final int width, height, frameRate, bitrate;
    public final QNDegradationPreference preference;

    public QNVideoEncoderConfig(int width, int height, int frameRate, int bitrate, QNDegradationPreference preference) {
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.bitrate = bitrate;
        this.preference = preference;
    }
}
