/*
 * Setters only store into public fields; nothing is checked or applied.
 */
package com.qiniu.droid.rtc;

/** Stand-in for the Qiniu RTC SDK's camera track config. */
public class QNCameraVideoTrackConfig {
    public final String tag;
    public QNCameraFacing cameraFacing;
    public QNVideoCaptureConfigPreset captureConfig;
    public QNVideoEncoderConfig encoderConfig;

    public QNCameraVideoTrackConfig(String tag) {
        this.tag = tag;
    }

    public QNCameraVideoTrackConfig setCameraFacing(QNCameraFacing facing) {
        cameraFacing = facing;
        return this;
    }

    public QNCameraVideoTrackConfig setVideoCaptureConfig(QNVideoCaptureConfigPreset config) {
        captureConfig = config;
        return this;
    }

    public QNCameraVideoTrackConfig setVideoEncoderConfig(QNVideoEncoderConfig config) {
        encoderConfig = config;
        return this;
    }
}
