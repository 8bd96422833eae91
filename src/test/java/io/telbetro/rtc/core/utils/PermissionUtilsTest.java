/*
 * Checks PermissionUtils. Permissions already granted answer at once without asking the system. A
 * request result counts as denied when any permission was refused or none came back, and the
 * dialog names the first refused permission.
 */
package io.telbetro.rtc.core.utils;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import io.telbetro.rtc.PluginTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

public class PermissionUtilsTest extends PluginTestBase {
    /**
     * Logs each outcome in calls, so the tests can assert how many answers came and in what order.
     */
    private final PermissionUtils.PermissionCallback recorder = new PermissionUtils.PermissionCallback() {
        @Override
        public void onGranted() {
            calls.add("granted");
        }

        @Override
        public void onDenied() {
            calls.add("denied");
        }
    };

    @Test
    public void grantedPermissionsAnswerWithoutARequest() {
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        // CAMERA is already granted, so onGranted runs synchronously and no request is made.
        PermissionUtils.requestPermissions(activity, new String[]{CAMERA}, recorder);
        assertEquals(List.of("granted"), calls);
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void deniedResultShowsTheFirstDeniedPermission() {
        // Set directly because no requestPermissions came first; handlePermissionResult answers
        // this stored callback.
        PermissionUtils.callback = recorder;
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        // CAMERA is granted and RECORD_AUDIO denied, so the dialog title names the recording
        // permission.
        PermissionUtils.handlePermissionResult(activity, PermissionUtils.REQUEST_CODE, new String[]{CAMERA, RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("录音权限未开启", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertEquals(List.of("denied"), calls);
    }

    @Test
    public void emptyResultCountsAsDenied() {
        PermissionUtils.callback = recorder;
        // Empty result arrays still lead to onDenied.
        PermissionUtils.handlePermissionResult(activity, PermissionUtils.REQUEST_CODE, new String[0], new int[0]);
        assertEquals(List.of("denied"), calls);
    }
}
