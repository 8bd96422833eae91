/*
 * Provides a uni-app component that shows one user's RTC video inside a FrameLayout. Setting the
 * userId prop asks RTCEngine for a render view. The view is local when the id equals
 * RTCEngine.localUserId and remote otherwise. The new view then replaces whatever the host layout
 * held.
 */
package io.telbetro.rtc.uniapp;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;
import io.dcloud.feature.uniapp.ui.component.UniComponentProp;
import io.telbetro.rtc.core.RTCEngine;

import java.util.Objects;

/**
 * 用户视频渲染组件
 */
public class GRTCVideo extends UniComponent<FrameLayout> {
    public static final String TAG = "GRTCVideo";

    private String userId;

    public GRTCVideo(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    /**
     * Android rejects adding a view that already has a parent, so the view is detached first.
     * Clearing the host keeps exactly one render view inside it.
     */
    private void updateView(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (Objects.nonNull(parent)) {
            parent.removeView(view);
        }
        FrameLayout hostView = getHostView();
        hostView.removeAllViews();
        hostView.addView(view);
    }

    @UniComponentProp(name = "userId")
    public void setUserId(String userId) {
        // Empty ids and a repeat of the current id return early, so setting the same prop again
        // does not create a new render view.
        if (TextUtils.isEmpty(userId) || userId.equals(this.userId)) {
            return;
        }
        Context context = getContext();
        // The id the client was created for is the local view; any other id renders a remote user.
        boolean isLocalView = userId.equals(RTCEngine.localUserId);
        View view = RTCEngine.createRenderView(isLocalView, userId, context);
        updateView(view);
        // Stored only after the view is placed, so a failure while creating the view leaves the
        // old id and allows a retry.
        this.userId = userId;
    }


    @Override
    public FrameLayout initComponentHostView(Context context) {
        return new FrameLayout(context);
    }
}
