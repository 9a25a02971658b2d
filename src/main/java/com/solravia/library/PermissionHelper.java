package com.solravia.library;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Lists which storage permissions are still missing and opens the app's system settings page.
 */
public final class PermissionHelper {

    public static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static String[] getMissingPermissions(Context context) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : STORAGE_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // The missing permissions keep the order of STORAGE_PERMISSIONS; the array is empty when
        // both are granted.
        return missing.toArray(new String[0]);
    }

    public static boolean allPermissionsGranted(Context context) {
        return getMissingPermissions(context).length == 0;
    }

    public static void openAppSettings(Activity activity) {
        // The "package:" URI makes the settings screen open on this app's details.
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }
}
