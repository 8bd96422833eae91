package org.webrtc.sdk;

import android.content.Context;
import android.view.SurfaceView;

/** Stand-in for the Aliyun RTC SDK's render view. */
public class SophonSurfaceView extends SurfaceView {

    public SophonSurfaceView(Context context) {
        super(context);
    }
}
