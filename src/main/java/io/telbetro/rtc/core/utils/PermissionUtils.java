/*
 * Requests Android runtime permissions and reports the outcome through one static
 * PermissionCallback. requestPermissions stores the callback and then does one of two things: it
 * calls onGranted at once, or it asks the system using REQUEST_CODE. The host must later pass the
 * system's result to handlePermissionResult. That method either calls onGranted, or shows a
 * settings dialog for the first permission still denied and then calls onDenied. Because the
 * callback is one static field, a second request made before the first result arrives replaces the
 * callback that the first result will reach.
 */
package io.telbetro.rtc.core.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

/**
 * 权限申请工具：
 * 1，如果已经有权限了就走回调
 * 2，如果没有权限，会开始申请
 * 3，申请以后还是没有权限，会有弹窗提示，可从弹窗跳转到设置页面开启权限
 */

public class PermissionUtils {
    /**
     * Returned by getTag; the value is not read anywhere else in this class.
     */
    public static final String tag = "a";
    /**
     * handlePermissionResult ignores any other request code, so results of unrelated requests in
     * the same activity never reach the callback.
     */
    public static final int REQUEST_CODE = 100;
    /**
     * Written by requestPermissions and read by handlePermissionResult, so a request must have
     * been made before a result is handled.
     */
    public static PermissionCallback callback;
    /**
     * Display names for the dialog text; a permission absent from this map gives a null name,
     * which the concatenation prints as "null".
     */
    public static final Map<String, String> permissionNames = new HashMap<String, String>() {{
        put(Manifest.permission.CAMERA, "相机");
        put(Manifest.permission.RECORD_AUDIO, "录音");
    }};

    public static void openSettings(Context context) {
        openAppSettings(context);
    }

    /**
     * True only when the brand matches "vivo" in any letter case and the API level is at most
     * N_MR1 (25).
     */
    public static boolean isVivoOldVersion() {
        return "vivo".equalsIgnoreCase(Build.BRAND) && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1;
    }


    /**
     * 申请权限，申请结果会回到onRequestPermissionsResult里面
     *
     * @param activity           activity
     * @param permissions        权限列表
     * @param permissionCallback 申请后回调
     */
    public static void requestPermissions(Activity activity, String[] permissions, PermissionCallback permissionCallback) {
        callback = permissionCallback;
        // Below Android M permissions are granted at install time, so the callback fires without
        // any system request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On such vivo devices the request is sent even when the permission check reports
            // granted, so the outcome arrives through handlePermissionResult.
            boolean vivoOld = isVivoOldVersion();
            boolean has = hasPermissions(activity, permissions);
            // vivo旧版本或者没有权限时
            if (vivoOld || !has) {
                // 申请权限
                ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
            } else {
                // No system request is made here, so handlePermissionResult gets no result for
                // this call.
                callback.onGranted();
            }
        } else {
            callback.onGranted();
        }

    }

    public static String getTag() {
        return tag;
    }

    /**
     * Opens the system details page for this package; NEW_TASK lets a non-activity context start
     * it.
     */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 添加此标志位，表示在新的任务栈中启动
        context.startActivity(intent);
    }

    /**
     * Stops at the first denied permission; an empty array returns true. For [CAMERA granted,
     * RECORD_AUDIO denied] it returns false on the second entry.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    // 回调申请返回结果
    public static void handlePermissionResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            // An empty grantResults, as when a request is cancelled, counts as denied.
            boolean allGranted = grantResults.length > 0;
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    allGranted = false;
                    break;
                }
            }
            if (allGranted) {
                callback.onGranted();

            } else {
                // 遍历申请的权限，用户未授予的权限，进行弹窗提示让用户去设置里面授予
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                        String name = permissionNames.get(permission);
                        // 弹窗提示去权限设置，提示用户去设置里面授予权限
                        showPermissionDialog(context, name + "权限未开启", "请在手机设置中开启" + name + "权限，否则无法正常使用");
                        break;
                    }
                }
                // Runs whether or not a dialog was shown, for example when every permission now
                // checks as granted.
                callback.onDenied();
            }
        }
    }

    /**
     * 弹窗提示去权限设置界面开启权限
     *
     * @param context 上下文
     * @param title   标题
     * @param content 内容
     */
    public static void showPermissionDialog(Context context, String title, String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(content);
        builder.setPositiveButton("打开设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Goes through openSettings, which forwards to openAppSettings.
                openSettings(context);

            }
        });
        // Cancel only dismisses the dialog.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    /**
     * 权限申请回调接口
     */
    public interface PermissionCallback {
        /**
         * Called when every requested permission is held, either at once or after the system
         * result.
         */
        void onGranted();

        /**
         * Called after a result with any denial or with empty grantResults; any settings dialog is
         * shown before it.
         */
        void onDenied();
    }
}
