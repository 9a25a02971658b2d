/*
 * Runs ActivitySplash under Robolectric in two cases. With both storage permissions already
 * granted, it must colour its layout, pin one shortcut and hand over to MainActivity, which then
 * shows PdfFilesFragment. With both refused, it must lead through a dialog to the app's system
 * settings page. Both cases read the started activities and dialogs through Robolectric shadows
 * rather than from a real screen.
 */
package com.developer.pdfreaderviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.solravia.library.PdfFilesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as its launcher does: the splash, then MainActivity with the PDF list.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitySplashTest {

    @Test
    public void grantedStorageOpensMainActivityWithThePdfList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before setup(), so the splash sees both permissions from its first start.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        assertEquals(app.getColor(R.color.colorPrimary), ((ColorDrawable) splash.colorLayout.getBackground()).getColor());
        // Exactly one pinned shortcut must exist, read from Robolectric's ShortcutManager.
        assertEquals(1, app.getSystemService(ShortcutManager.class).getPinnedShortcuts().size());

        // The hand-off may reach the main looper only after setup() returns, so it is polled for
        // rather than read at once.
        Idle.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // MainActivity is built from the very intent the splash sent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Fragment commits are posted, so the looper is drained before frame_content is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_content) instanceof PdfFilesFragment);
        assertEquals("PDF Files", main.getTitle());
    }

    @Test
    public void storageThatMayNoLongerBeAskedLeadsToTheAppSettings() {
        // Nothing is granted in this test, so setup() ends with a request for both permissions.
        ActivityController<ActivitySplash> controller = Robolectric.buildActivity(ActivitySplash.class).setup();
        ActivitySplash splash = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(200, request.requestCode);
        assertEquals(2, request.requestedPermissions.length);

        // Both are refused, since -1 is PackageManager.PERMISSION_DENIED.
        splash.onRequestPermissionsResult(200, request.requestedPermissions, new int[]{-1, -1});
        // Drops the activities started so far, so the next one read is the one started by the
        // dialog's button.
        shadowOf(splash).clearNextStartedActivities();
        // The dialog is looked for only after the splash passes through onPause and onResume.
        controller.pause().resume();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent targets this app through a package: URI built from its own package
        // name.
        assertEquals("package:" + splash.getPackageName(), settings.getDataString());
    }
}
