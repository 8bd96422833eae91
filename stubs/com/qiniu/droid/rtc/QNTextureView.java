package com.qiniu.droid.rtc;

import android.content.Context;
import android.view.TextureView;

/** Stand-in for the Qiniu RTC SDK's render view. */
public class QNTextureView extends TextureView {
    public QNTextureView(Context context) {
        super(context);
    }
}
