/*
 * Adds to the photo library's PermissionUtil a helper that asks only for permissions not yet
 * granted. If every permission is already granted, no request is made and so no permission-result
 * callback follows; the caller has to handle that case itself.
 */
package com.mivenix.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.Arrays;

// 结果的处理(onPermissionResult, PermissionCallBack)与相册库的PermissionUtil相同
public class PermissionUtil extends com.huantansheng.easyphotos.utils.permission.PermissionUtil {

    public static void checkAndRequestPermissionsInActivity(Activity activity, int requestCode, String... permissions) {
        // Keeps the order given; an empty permissions array leaves denied empty.
        String[] denied = Arrays.stream(permissions)
                .filter(p -> activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED)
                .toArray(String[]::new);
        if (denied.length > 0) {
            // requestCode comes back to the activity's onRequestPermissionsResult unchanged.
            activity.requestPermissions(denied, requestCode);
        }
    }
}
