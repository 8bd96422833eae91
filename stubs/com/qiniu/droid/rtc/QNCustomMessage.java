package com.qiniu.droid.rtc;

/** Stand-in for the Qiniu RTC SDK's custom message. */
public class QNCustomMessage {
    private final String content;

    public QNCustomMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
