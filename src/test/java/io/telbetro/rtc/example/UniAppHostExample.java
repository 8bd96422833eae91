/*
 * Replays a text file of uni-app calls against RTCClientPlugin inside a Robolectric Activity and
 * prints everything the plugin sends back. The file path comes from the calls system property, and
 * each line is handled by its first word. Blank lines and lines starting with # are skipped,
 * GRTCVideo binds a named video component to a user id, permissions answers the last permission
 * request, and any other word names a @UniJSMethod whose JSON argument is the rest of the line.
 * Lines run in file order against one instance, one plugin and one component map, so earlier lines
 * set up state for later ones.
 */
package io.telbetro.rtc.example;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.telbetro.rtc.uniapp.GRTCVideo;
import io.telbetro.rtc.uniapp.RTCClientPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: plays the uni-app host around the plugin. Run it with
 * {@code mvn -q test -Dtest=UniAppHostExample -Dcalls=examples/video-call.txt}; the README gives the
 * calls-file format.
 */
@RunWith(RobolectricTestRunner.class)
public class UniAppHostExample {

    @Test
    public void run() throws Exception {
        // setup() takes the Activity through its lifecycle up to resumed, so the plugin sees a
        // live host Activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UniSDKInstance instance = new UniSDKInstance(activity);
        // Anything the plugin fires at JS lands here and is printed as "event <name> <params as
        // JSON>".
        instance.jsSide = (name, params) -> System.out.println("event " + name + " " + JSON.toJSONString(params));
        RTCClientPlugin plugin = new RTCClientPlugin();
        plugin.mWXSDKInstance = instance;
        // Keyed by the ref word, so a later GRTCVideo line with the same ref re-targets the
        // existing component instead of making a new one.
        Map<String, GRTCVideo> videos = new HashMap<>();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            // A limit of 3 keeps spaces inside the last word: "GRTCVideo v1 alice" gives
            // [GRTCVideo, v1, alice]. A blank line gives a single empty word.
            String[] words = line.trim().split("\\s+", 3);
            if (words[0].isEmpty() || words[0].startsWith("#")) {
                continue;
            }
            if (words[0].equals("GRTCVideo")) {
                // Needs both a ref and a user id; a shorter line throws and ends the run.
                GRTCVideo video = videos.computeIfAbsent(words[1], ref -> new GRTCVideo(instance, null, null));
                video.setUserId(words[2]);
                FrameLayout hostView = video.getHostView();
                System.out.println("GRTCVideo " + words[1] + " shows "
                        + (hostView.getChildCount() == 0 ? "nothing" : hostView.getChildAt(0).getClass().getSimpleName()));
            } else if (words[0].equals("permissions")) {
                // Any second word other than grant counts as a denial.
                answerPermissions(activity, plugin, words[1].equals("grant"));
            } else {
                // The trimmed rest of the line is the JSON: "muteMic {enabled:true}" passes
                // "{enabled:true}".
                call(plugin, words[0], line.trim().substring(words[0].length()).trim());
            }
        }
    }

    /**
     * Answers the last permission request as the user would, then forwards the result to the module
     * as the host forwards the Activity's.
     */
    private static void answerPermissions(Activity activity, RTCClientPlugin plugin, boolean grant) {
        // Needs an earlier permission request; with none, request is null and the next line
        // throws.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // A new int array is all zeros, which equals PERMISSION_GRANTED, so the grant branch
        // leaves it as is.
        int[] results = new int[request.requestedPermissions.length];
        if (grant) {
            // The shadow Application is updated as well, so permission checks made by the plugin
            // agree with the results array.
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        } else {
            shadowOf(activity.getApplication()).denyPermissions(request.requestedPermissions);
            java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        // Taken before the call so that a dialog left from an earlier line is not reported again.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        plugin.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog != before && dialog.isShowing()) {
            System.out.println("dialog " + shadowOf(dialog).getTitle());
        }
    }

    /**
     * Calls the @UniJSMethod of that name as the uni-app bridge does.
     */
    private static void call(RTCClientPlugin plugin, String name, String json) throws IllegalAccessException {
        // getMethods returns only public methods, including inherited ones. The first one with
        // this name that carries @UniJSMethod is called, and the loop stops there.
        for (Method method : RTCClientPlugin.class.getMethods()) {
            if (!method.getName().equals(name) || !method.isAnnotationPresent(UniJSMethod.class)) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            Object[] args = new Object[types.length];
            int callbacks = 0;
            for (int i = 0; i < types.length; i++) {
                if (types[i] == UniJSCallback.class) {
                    // Callbacks are numbered in parameter order, so for accept(session, ok, fail)
                    // the ok callback prints "accept callback1 <data>".
                    String prefix = name + " callback" + (++callbacks) + " ";
                    args[i] = (UniJSCallback) data -> System.out.println(prefix + data);
                } else if (types[i] == JSONObject.class) {
                    // Parameters of any other type are passed as null.
                    args[i] = JSON.parseObject(json);
                }
            }
            try {
                Object value = method.invoke(plugin, args);
                if (method.getReturnType() != void.class) {
                    System.out.println(name + " returned " + value);
                }
            } catch (InvocationTargetException e) {
                // An exception thrown inside the plugin method is printed instead of stopping the
                // run, so later lines still execute.
                System.out.println(name + " threw " + e.getCause());
            }
            return;
        }
        // Reached only when no public @UniJSMethod has this name.
        System.out.println(name + " threw no such method");
    }
}
