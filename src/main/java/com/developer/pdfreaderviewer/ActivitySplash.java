/*
 * Splash screen painted in the saved theme color that decides on each resume whether the app may
 * continue. If storage permission is not needed, or every permission is granted, a 2-second timer
 * opens MainActivity. Otherwise the missing permissions are requested with code 200, unless
 * write-storage was stored as permanently denied, in which case a dialog points the user to the
 * app settings. The request result records each denial in prefs, and the next onResume checks the
 * state again.
 */
package com.developer.pdfreaderviewer;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.solravia.library.AppUtils;
import com.solravia.library.BaseActivity;
import com.solravia.library.PermissionHelper;
import com.solravia.library.ThemePrefs;

import java.util.Timer;
import java.util.TimerTask;

public class ActivitySplash extends BaseActivity {

    public ThemePrefs prefs;
    public LinearLayout colorLayout;
    /**
     * A new timer is made on each startSplashTimer call, and onPause cancels the current one.
     */
    public Timer splashTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        prefs = new ThemePrefs(this);

        colorLayout = findViewById(R.id.lyt_color);
        applyBackground();
        AppUtils.applyStatusTheme(this);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        // 200 matches the request code used in onResume.
        if (requestCode == 200) {
            // Remember which permissions can no longer be asked for
            for (String permission : permissions) {
                // After a request, a false rationale result for a permission still not granted means
                // the user chose not to be asked again, so it is stored as permanently denied.
                boolean showRationale = shouldShowRequestPermissionRationale(permission);
                prefs.setPermissionDenied(permission, !showRationale
                        && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When storage permission is not needed, the timer starts without any permission check.
        if (!AppUtils.needsStoragePermission()) {
            startSplashTimer();
            return;
        }

        String[] missingPermissions = PermissionHelper.getMissingPermissions(this);

        if (missingPermissions.length == 0) {
            startSplashTimer();
        } else {
            // Only the stored write-storage flag decides between asking again and sending the user
            // to settings.
            if (!prefs.isPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requestPermissions(missingPermissions, 200);
            } else {
                showPermissionDialog();
            }
        }
    }

    @Override
    public void onPause() {
        if (splashTimer != null) {
            splashTimer.cancel();
        }
        super.onPause();
    }

    public final void startSplashTimer() {
        // initServices runs only when every permission is granted. The timer is started in both
        // cases.
        if (PermissionHelper.allPermissionsGranted(this)) {
            initServices();
        }
        // Runs on the timer's thread after 2000 ms. finish removes the splash from the back stack.
        // onPause cancels the timer, and onResume starts a new one.
        splashTimer = new Timer();
        splashTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                startActivity(new Intent(ActivitySplash.this, MainActivity.class));
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                finish();
            }
        }, 2000);
    }

    public void applyBackground() {
        colorLayout.setBackgroundColor(prefs.getColor());
    }

    public void initServices() {
        // The home-screen shortcut is created only on a first launch.
        if (prefs.isFirstLaunch()) {
            AppUtils.createShortcut(getApplicationContext());
        }
    }

    public void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Permission");
        builder.setMessage("To activate all feature you need to granted required permission.\nGo to permission setting ?");
        builder.setPositiveButton("OK", (dialog, which) -> {
            dialog.dismiss();
            // After returning from the settings screen, onResume checks the permissions again.
            PermissionHelper.openAppSettings(ActivitySplash.this);
        });
        // Cancel closes the splash without ever opening MainActivity.
        builder.setNegativeButton("CANCEL", (dialog, which) -> finish());
        builder.show();
    }

}
