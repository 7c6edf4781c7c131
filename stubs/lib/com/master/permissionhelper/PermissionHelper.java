/*
 * Stand-in for com.master.permissionhelper, which no registry serves: asks for a set of runtime
 * permissions and tells the callback whether they were granted, denied, or denied for good.
 */
package com.master.permissionhelper;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionHelper {
    private final Activity mActivity;
    private final String[] mPermissions;
    private final int mRequestCode;
    private PermissionCallback mCallback;

    public PermissionHelper(Activity activity, String[] permissions, int requestCode) {
        mActivity = activity;
        mPermissions = permissions;
        mRequestCode = requestCode;
    }

    /**
     * Calls onPermissionGranted at once when all are granted, else asks the system.
     */
    public void request(PermissionCallback callback) {
        mCallback = callback;
        for (String permission : mPermissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(mActivity, mPermissions, mRequestCode);
                return;
            }
        }
        callback.onPermissionGranted();
    }

    /**
     * The system's answer to this helper's request: granted when all were granted; denied for good
     * when the system would no longer ask for a denied one.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != mRequestCode || mCallback == null) {
            return;
        }
        boolean denied = grantResults.length == 0;
        boolean deniedForGood = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied = true;
                deniedForGood |= !ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permissions[i]);
            }
        }
        if (!denied) {
            mCallback.onPermissionGranted();
        } else if (deniedForGood) {
            mCallback.onPermissionDeniedBySystem();
        } else {
            mCallback.onPermissionDenied();
        }
    }

    /**
     * Opens the system's settings screen of this app, where a permission denied for good can be
     * granted.
     */
    public void openAppDetailsActivity() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + mActivity.getPackageName()));
        mActivity.startActivity(intent);
    }

    public interface PermissionCallback {
        void onPermissionGranted();

        void onPermissionDenied();

        void onPermissionDeniedBySystem();
    }
}
