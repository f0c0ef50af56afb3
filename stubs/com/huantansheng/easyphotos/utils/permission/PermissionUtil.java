// Stand-in for the EasyPhotos album's permission helper: the tips view and a request's answer.
package com.huantansheng.easyphotos.utils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

public class PermissionUtil {

    private static final String TIPS_TAG = "permissionTips";

    public static void showTipsView(Activity activity, String title, String text) {
        hideTipsView(activity);
        TextView tips = new TextView(activity);
        tips.setTag(TIPS_TAG);
        tips.setText(title + "\n" + text);
        tips.setTextColor(Color.BLACK);
        tips.setBackgroundColor(Color.WHITE);
        tips.setPadding(32, 32, 32, 32);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(tips);
    }

    public static void hideTipsView(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.removeView(content.findViewWithTag(TIPS_TAG));
    }

    public static boolean deniedLog(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    public static void onPermissionResult(Activity activity, String[] permissions, int[] grantResults, PermissionCallBack callBack) {
        if (grantResults.length == 0) {
            callBack.onFailed();
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (activity.shouldShowRequestPermissionRationale(permissions[i])) {
                    callBack.onFailed();
                } else {
                    callBack.onShouldShow();
                }
                return;
            }
        }
        callBack.onSuccess();
    }

    public interface PermissionCallBack {
        void onSuccess();

        void onShouldShow();

        void onFailed();
    }
}
