/*
 * FragmentActivity base that forwards every permission result, reduced by deniedPermissions to the
 * denied names, to the registered PermissionCallback; BaseFragment uses the same filter for its
 * own requests.
 */
package com.drabetro.cloud.base;

import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 承载页面的 Activity 基类：权限申请结果交给 PermissionCallback
 */
public class BaseFragmentActivity extends FragmentActivity {
    /**
     * Null until set, in which case results are dropped.
     */
    private PermissionCallback permissionCallback;

    public void setPermissionCallback(PermissionCallback callback) {
        this.permissionCallback = callback;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionCallback != null) {
            permissionCallback.noPermission(deniedPermissions(permissions, grantResults));
        }
    }

    /**
     * permissions and grantResults are parallel arrays; example [CAMERA, RECORD_AUDIO] with
     * results [GRANTED, DENIED] gives [RECORD_AUDIO], and empty arrays, as for an interrupted
     * request, give an empty list.
     */
    static List<String> deniedPermissions(String[] permissions, int[] grantResults) {
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        return denied;
    }

    /**
     * 权限申请结果；列表为空表示都已授予
     */
    public interface PermissionCallback {
        void noPermission(List<String> denied);
    }
}
