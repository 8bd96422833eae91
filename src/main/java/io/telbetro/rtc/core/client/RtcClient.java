/*
 * RTCEngine drives every vendor through this interface: it joins, starts audio or media, and plays
 * remote streams by user id. On hang-up it stops local media and views, then leaves.
 */
package io.telbetro.rtc.core.client;

import android.content.Context;
import android.view.View;

/**
 * 各厂商RTC客户端的统一接口
 */
public interface RtcClient {
    void joinChannel(RTCSession session, RTCCallback callback);

    void startMedia();

    void startAudio();

    void muteMicrophone(boolean mute);

    void muteCamera(boolean mute);

    void switchCamera();

    void setSpeakerphone(boolean enabled);

    View createView(Context context);

    View getLocalView(boolean create, String userId, Context context);

    View getRemoteView(boolean create, String remoteUserId, Context context);

    /**
     * Returns the view setRemoteView stored for that id, or null; the aliyun client also keeps its
     * local view under the local user id.
     */
    View findRemoteView(String remoteUserId);

    void setRemoteView(String remoteUserId, View view);

    void startLocalPreview(View view);

    void updateLocalView(View view);

    void startRemoteView(String remoteUserId, View view);

    void subscribeRemoteAudio(String remoteUserId);

    void unmuteRemoteAudio(String remoteUserId);

    void stopLocalAudio();

    void stopLocalPreview();

    void stopAllRemoteViews();

    void clearViews();

    void stopPublish();

    void leave();

    /**
     * RTCEngine calls this just before it drops its reference to the client.
     */
    void destroy();
}
