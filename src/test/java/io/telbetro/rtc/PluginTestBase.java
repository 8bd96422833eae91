/*
 * Each test starts from no engine client and no vendor SDK instances, with a fresh Activity inside
 * a uni-app instance, and drives the plugin as the JS side would. JS callbacks are logged in calls
 * as the callback name plus its data. Global events are logged in events as the event name plus
 * its params sorted by key, so tests can assert on plain strings.
 */
package io.telbetro.rtc;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alivc.rtc.AliRtcEngine;
import com.tencent.trtc.TRTCCloud;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.telbetro.rtc.core.RTCEngine;
import io.telbetro.rtc.uniapp.RTCClientPlugin;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.TreeMap;

/**
 * RTCClientPlugin on a uni-app instance around an Activity, as the host joins them; JS callbacks land in
 * calls and global events in events.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PluginTestBase {
    /**
     * Tencent credentials in the form the plugin parses, with a nonzero app id.
     */
    protected static final String TX_TOKEN = "{userSig:'sig',sdkAppId:1400000001}";
    protected static final String ALI_TOKEN = "{appId:'app',nonce:'n',gslb:'gslb',timestamp:4102444800,token:'t'}";
    /**
     * An access key, a sign, and a URL-safe Base64 JSON body naming room r1 and user alice, which
     * match the channel and user that session builds.
     */
    protected static final String QN_TOKEN = "{token:'ak:sign:"
            + Base64.getUrlEncoder().encodeToString("{\"roomName\":\"r1\",\"userId\":\"alice\"}".getBytes(StandardCharsets.UTF_8)) + "'}";

    protected final List<String> calls = new ArrayList<>();
    protected final List<String> events = new ArrayList<>();
    protected final RTCClientPlugin plugin = new RTCClientPlugin();
    protected Activity activity;

    @Before
    public void setUpHost() {
        // RTCEngine state is static and outlives a test, so it is cleared directly; destroyEngine
        // would throw here when no client is held.
        RTCEngine.rtcClient = null;
        RTCEngine.remoteUserId = null;
        // The vendor SDKs keep process-wide instances, and dropping them gives each test a new
        // one.
        TRTCCloud.destroySharedInstance();
        AliRtcEngine.instance = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        plugin.mWXSDKInstance = new UniSDKInstance(activity);
        // TreeMap sorts the params by key so event strings have a fixed order, for example muted
        // before userId.
        plugin.mWXSDKInstance.jsSide = (name, params) -> events.add(name + new TreeMap<>(params));
    }

    protected UniJSCallback callback(String name) {
        return data -> calls.add(name + " " + data);
    }

    protected static JSONObject session(String vendor, String vendorToken) {
        // Unquoted keys and single quotes are accepted by fastjson; vendorToken is spliced in as a
        // raw JSON object.
        return JSON.parseObject("{vendor:'" + vendor + "',callId:'r1',userId:'alice',video:true,vendorToken:" + vendorToken + "}");
    }

    /**
     * Makes the vendor's client through the plugin and joins channel r1 as alice.
     */
    protected void join(String vendor, String vendorToken) {
        // The client is made first, because RTCEngine.joinChannel throws while no client is held.
        plugin.createRTCClient(JSON.parseObject("{userId:'alice',vendor:'" + vendor + "'}"));
        plugin.joinChannel(session(vendor, vendorToken), callback("ok"), callback("fail"));
    }
}
