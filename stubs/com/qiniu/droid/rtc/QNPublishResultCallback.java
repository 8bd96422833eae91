package com.qiniu.droid.rtc;

/** Stand-in for the Qiniu RTC SDK's publish callback. */
public interface QNPublishResultCallback {
    void onPublished();

    void onError(int errorCode, String errorMessage);
}
