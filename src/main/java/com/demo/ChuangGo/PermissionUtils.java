package com.demo.ChuangGo;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the user for the dangerous permissions that the manifest declares and that the app does
 * not hold yet.
 */
public class PermissionUtils {
    public static final int REQUEST_CODE = 100;

    public static void onRequestPermissions(Activity activity) {
        // Before Android 6 every declared permission is granted at install time.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        PackageManager pm = activity.getPackageManager();
        List<String> missing = new ArrayList<String>();
        String[] declared = null;
        try {
            declared = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        for (int i = 0; declared != null && i < declared.length; i++) {
            try {
                PermissionInfo permissionInfo = pm.getPermissionInfo(declared[i], 0);
                if ((permissionInfo.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE)
                        == PermissionInfo.PROTECTION_DANGEROUS
                        && activity.checkSelfPermission(declared[i]) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(declared[i]);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // A permission that this system does not define cannot be asked for.
            }
        }
        if (!missing.isEmpty()) {
            activity.requestPermissions(missing.toArray(new String[missing.size()]), REQUEST_CODE);
        }
    }
}
