/*
 * Decides joins offline from the token text alone, with no server, and keeps published tracks in a
 * list.
 */
package com.qiniu.droid.rtc;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

/** Stand-in for the Qiniu RTC SDK's QNRTCClient: joins by reading the room token, publishes, leaves; calls back synchronously. */
public class QNRTCClient {
    public final QNClientEventListener listener;
    public QNConnectionState state = QNConnectionState.DISCONNECTED;
    public String roomName, userId;
    public final List<QNLocalTrack> published = new ArrayList<>();

    QNRTCClient(QNClientEventListener listener) {
        this.listener = listener;
    }

    public QNConnectionState getConnectionState() {
        return state;
    }

    /** Token: {@code <accessKey>:<sign>:<URL-safe base64 of {"roomName":..,"userId":..}>}. */
    public void join(String token) {
        try {
            String[] parts = token.split(":", -1);
            JSONObject room = JSON.parseObject(new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8));
            String name = room.getString("roomName"), user = room.getString("userId");
            // Fewer than three parts fail at parts[2]; any exception falls through to the ERROR
            // report below.
            if (parts.length == 3 && !name.isEmpty() && !user.isEmpty()) {
                roomName = name;
                userId = user;
                change(QNConnectionState.CONNECTED, null);
                return;
            }
        } catch (RuntimeException ignored) {
        }
        change(QNConnectionState.DISCONNECTED, new QNConnectionDisconnectedInfo(QNConnectionDisconnectedInfo.Reason.ERROR, -1, "invalid room token"));
    }

    public void publish(QNPublishResultCallback callback, QNLocalTrack... tracks) {
        if (state == QNConnectionState.CONNECTED) {
            published.addAll(Arrays.asList(tracks));
            callback.onPublished();
        } else {
            callback.onError(-1, "not connected");
        }
    }

    public void leave() {
        published.clear();
        change(QNConnectionState.DISCONNECTED, new QNConnectionDisconnectedInfo(QNConnectionDisconnectedInfo.Reason.LEAVE, 0, null));
    }

    private void change(QNConnectionState state, QNConnectionDisconnectedInfo info) {
        this.state = state;
        listener.onConnectionStateChanged(state, info);
    }
}
