/*
 * No camera runs; switchCamera flips a flag and calls onSwitched at once.
 */
package com.qiniu.droid.rtc;

/** Stand-in for the Qiniu RTC SDK's camera track. */
public class QNCameraVideoTrack extends QNLocalTrack {
    public final QNCameraVideoTrackConfig config;
    public boolean front;
    public QNTextureView view;

    QNCameraVideoTrack(QNCameraVideoTrackConfig config) {
        this.config = config;
        front = config.cameraFacing != QNCameraFacing.BACK;
    }

    public void play(QNTextureView view) {
        this.view = view;
    }

    public void switchCamera(QNCameraSwitchResultCallback callback) {
        front = !front;
        callback.onSwitched(front);
    }
}
