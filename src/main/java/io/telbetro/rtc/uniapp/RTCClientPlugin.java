/*
 * Exposes RTCEngine to uni-app JavaScript as module methods, all marked to run off the UI thread.
 * Most methods read a field or two from the JSON config and forward them. accept and joinChannel
 * first turn vendor-specific token fields into an RTCSession via createRTCVendorToken. They then
 * report to the JS callbacks, passing 200 on success. Engine events reach JS as global events
 * through the shared listener. System permission results delivered to this module are passed on to
 * RTCEngine.handlePermissionResult.
 */
package io.telbetro.rtc.uniapp;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;
import io.telbetro.rtc.core.RTCEngine;
import io.telbetro.rtc.core.client.RTCCallback;
import io.telbetro.rtc.core.client.RTCEventListener;
import io.telbetro.rtc.core.client.RTCSession;
import io.telbetro.rtc.core.client.VendorType;
import io.telbetro.rtc.core.client.aliyun.AliyunToken;
import io.telbetro.rtc.core.client.qn.QnRtcToken;
import io.telbetro.rtc.core.client.tencent.TencentToken;

import java.util.HashMap;
import java.util.Map;

/**
 * RTC插件的实现类
 */
public class RTCClientPlugin extends UniModule {
    private static final String TAG = "RTCClientPlugin";
    /**
     * Shared by createRTCClient and accept; each event is forwarded to JS as a global event named
     * after the TelbeTroUniRTCEvent constant.
     */
    private RTCEventListener listener = new RTCEventListener() {
        @Override
        public void onConnectionLost() {
            Map<String, Object> params = new HashMap<String, Object>();
            // The "error" key carries readable text even for this non-error event.
            params.put("error", "网络断开");
            mWXSDKInstance.fireGlobalEventCallback(TelbeTroUniRTCEvent.connectionLost.name(), params);
        }

        @Override
        public void onConnectionRecovery() {
            Map<String, Object> params = new HashMap<String, Object>();
            // Recovery also uses the "error" key for its message, matching connectionLost.
            params.put("error", "网络重连成功");
            mWXSDKInstance.fireGlobalEventCallback(TelbeTroUniRTCEvent.connectionRecovery.name(), params);
        }

        @Override
        public void onOccurError(int errorCode, String reason) {
            Map<String, Object> params = new HashMap<String, Object>();
            // Passes the engine's numeric code and reason unchanged.
            params.put("code", errorCode);
            params.put("error", reason);
            mWXSDKInstance.fireGlobalEventCallback(TelbeTroUniRTCEvent.occurError.name(), params);
        }

        @Override
        public void onRemoteCameraChanged(String uid, boolean muted) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("userId", uid);
            // The clients pass the remote track's mute state, so true means the camera is muted.
            params.put("muted", muted);
            mWXSDKInstance.fireGlobalEventCallback(TelbeTroUniRTCEvent.remoteCameraChanged.name(), params);
        }

        @Override
        public void onRemoteMicChanged(String uid, boolean muted) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("userId", uid);
            // Same as the camera event: "muted" holds the mute state.
            params.put("muted", muted);
            mWXSDKInstance.fireGlobalEventCallback(TelbeTroUniRTCEvent.remoteMicChanged.name(), params);
        }

        @Override
        public void onRemoteTrackAvailableNotify(String uid, boolean video, boolean audio) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("userId", uid);
            params.put("video", video);
            // The audio flag is sent under the key "voice", and the event name is
            // receivedRemoteFlow, so JS handlers must use those names.
            params.put("voice", audio);
            mWXSDKInstance.fireGlobalEventCallback(TelbeTroUniRTCEvent.receivedRemoteFlow.name(), params);
        }

    };


    /**
     * Picks the token type by matching "vendor" against the VendorType names ALI, TX and QN. The
     * boolean read from the "video" key becomes the session's isCallUser flag, and fastjson gives
     * false when that key is absent. For {"vendor":"QN","vendorToken":{"token":"t"}} only "token"
     * is read and a QnRtcToken is built.
     */
    private RTCSession createRTCVendorToken(JSONObject params) {
        String vendor = params.getString("vendor");
        String callId = params.getString("callId");
        String userId = params.getString("userId");
        boolean isCallUser = params.getBooleanValue("video");
        JSONObject vendorToken = params.getJSONObject("vendorToken");
        if (VendorType.ALI.name().equals(vendor)) {
            String appId = vendorToken.getString("appId");
            String nonce = vendorToken.getString("nonce");
            String gslb = vendorToken.getString("gslb");
            // getLong returns a boxed Long, which is null when the key is missing; the value is
            // passed as is.
            Long timestamp = vendorToken.getLong("timestamp");
            String token = vendorToken.getString("token");
            AliyunToken tokenObject = new AliyunToken(appId, nonce, gslb, timestamp, token);
            return new RTCSession(callId, VendorType.ALI, userId, isCallUser, tokenObject);
        }
        if (VendorType.TX.name().equals(vendor)) {
            String userSig = vendorToken.getString("userSig");
            // getIntValue yields 0 when "sdkAppId" is absent.
            int sdkAppId = vendorToken.getIntValue("sdkAppId");
            TencentToken tokenObject = new TencentToken(userSig, sdkAppId);
            return new RTCSession(callId, VendorType.TX, userId, isCallUser, tokenObject);
        }
        if (VendorType.QN.name().equals(vendor)) {
            String token = vendorToken.getString("token");
            QnRtcToken tokenObject = new QnRtcToken(token);
            return new RTCSession(callId, VendorType.QN, userId, isCallUser, tokenObject);
        }
        // Reached for any other or missing vendor. The exception leaves accept or joinChannel
        // before the engine is called, so neither JS callback is invoked.
        throw new IllegalArgumentException("not support vendor:" + vendor);

    }

    @UniJSMethod(uiThread = false)
    public void accept(JSONObject config, final UniJSCallback successCallBack, final UniJSCallback failCallBack) {
        RTCSession session = createRTCVendorToken(config);
        RTCEngine.accept(session, mWXSDKInstance.getContext(), new RTCEngine.ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                // Success always reports 200 and drops the engine's data; failure forwards the
                // engine's data unchanged.
                successCallBack.invoke(200);
            }

            @Override
            public void onFailed(Object data) {
                failCallBack.invoke(data);
            }
        }, listener);
    }

    @UniJSMethod(uiThread = false)
    public void callAudio() {
        RTCEngine.callAudio();
    }

    @UniJSMethod(uiThread = false)
    public void callVideo() {
        RTCEngine.callVideo();
    }

    @UniJSMethod(uiThread = false)
    public void createRTCClient(JSONObject config) {
        String userId = config.getString("userId");
        String vendor = config.getString("vendor");
        // The shared listener is handed over so this client's events become global JS events.
        RTCEngine.createRTCClient(vendor, userId, mWXSDKInstance.getContext(), listener);
    }

    @UniJSMethod(uiThread = false)
    public void destroyEngine() {
        RTCEngine.destroyEngine();
    }

    @UniJSMethod(uiThread = false)
    public void enableSpeaker(JSONObject config) {
        // A missing "enabled" key reads as false, which turns the speaker setting off.
        boolean enabled = config.getBooleanValue("enabled");
        RTCEngine.enableSpeaker(enabled);
    }

    @UniJSMethod(uiThread = false)
    public void endCallAudio() {
        RTCEngine.endCallAudio();
    }

    @UniJSMethod(uiThread = false)
    public void endCallVideo() {
        RTCEngine.endCallVideo();
    }

    @UniJSMethod(uiThread = false)
    public void joinChannel(JSONObject config,final UniJSCallback successCallBack, final UniJSCallback failCallBack) {
        RTCSession session = createRTCVendorToken(config);
        RTCEngine.joinChannel(session, new RTCCallback() {
            @Override
            public void onSuccess() {
                // Success reports 200; failure passes the engine's integer error code to JS.
                successCallBack.invoke(200);
            }

            @Override
            public void onFailed(int errorCode) {
                failCallBack.invoke(errorCode);
            }
        });
    }

    @UniJSMethod(uiThread = false)
    public void leaveChannel() {
        RTCEngine.leaveChannel();
    }

    @UniJSMethod(uiThread = false)
    public void muteCamera(JSONObject config) {
        // The "enabled" value is passed unchanged as the argument to muteCamera; a missing key
        // sends false.
        RTCEngine.muteCamera(config.getBooleanValue("enabled"));
    }

    @UniJSMethod(uiThread = false)
    public void muteMic(JSONObject config) {
        // Same as muteCamera: the "enabled" boolean goes straight to muteMic, with false when
        // absent.
        RTCEngine.muteMic(config.getBooleanValue("enabled"));
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The base handling runs first, and then the engine receives the result together with this
        // instance's context.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        RTCEngine.handlePermissionResult(mWXSDKInstance.getContext(), requestCode, permissions, grantResults);
    }

    @UniJSMethod(uiThread = false)
    public void playRemoteAudio() {
        RTCEngine.playRemoteAudio();
    }

    @UniJSMethod(uiThread = false)
    public void playRemoteVideo() {
        RTCEngine.playRemoteVideo();
    }

    @UniJSMethod(uiThread = false)
    public void requestVideoCallPermission(UniJSCallback callback) {
        // JS receives 403 on denial and 200 on grant; the engine's data is ignored.
        RTCEngine.requestVideoCallPermission(mWXSDKInstance.getContext(), new RTCEngine.ResultCallback() {
                    @Override
                    public void onFailed(Object data) {
                        callback.invoke(403);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        callback.invoke(200);
                    }
                }
        );
    }

    @UniJSMethod(uiThread = false)
    public void requestVoiceCallPermission(UniJSCallback callback) {
        // Same codes as the video request: 403 for denial, 200 for grant.
        RTCEngine.requestVoiceCallPermission(mWXSDKInstance.getContext(), new RTCEngine.ResultCallback() {
                    @Override
                    public void onFailed(Object data) {
                        callback.invoke(403);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        callback.invoke(200);
                    }
                }
        );
    }

    @UniJSMethod(uiThread = false)
    public void switchCamera() {
        RTCEngine.switchCamera();
    }


    // JS 端按方法名 v 调用，返回插件版本
    @UniJSMethod(uiThread = false)
    public String v() {
        // Returned synchronously to the JS caller, read through UniPluginJsonFileReader with this
        // instance's context.
        return UniPluginJsonFileReader.getUniPluginVersion(mWXSDKInstance.getContext());
    }


}
