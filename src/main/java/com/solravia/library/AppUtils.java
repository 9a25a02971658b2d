/*
 * Static helpers shared by the activities. They color the action bar and status bar from the saved
 * ThemePrefs color, or from a color resource. They also toggle fullscreen, open the store page,
 * tell whether runtime storage permission applies, and ask for a pinned launcher shortcut. None of
 * them keeps state; each call reads preferences or builds intents afresh.
 */
package com.solravia.library;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;

import com.developer.pdfreaderviewer.ActivitySplash;
import com.developer.pdfreaderviewer.R;

public final class AppUtils {

    public static void applyTheme(Activity activity, ActionBar actionBar) {
        // actionBar must not be null; applyDefaultTheme checks this before calling.
        actionBar.setBackgroundDrawable(new ColorDrawable(new ThemePrefs(activity).getColor()));
    }

    public static void applyStatusTheme(Activity activity) {
        activity.getWindow().setStatusBarColor(new ThemePrefs(activity).getColor());
    }

    public static void applyDefaultTheme(AppCompatActivity activity) {
        if (activity.getSupportActionBar() != null) {
            applyTheme(activity, activity.getSupportActionBar());
        }
        applyStatusTheme(activity);
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    public static void setFullscreen(Activity activity, boolean fullscreen) {
        if (fullscreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Opens this app's store page, in the store app where there is one.
     */
    public static void rateApp(Activity activity) {
        String id = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
        }
    }

    public static boolean needsStoragePermission() {
        // True from API 23 on, where storage permissions are granted at run time rather than at
        // install.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Asks the launcher to pin a shortcut that starts the app.
     */
    public static void createShortcut(Context context) {
        // The splash activity, launched with ACTION_MAIN, is what the shortcut starts.
        Intent intent = new Intent(context, ActivitySplash.class).setAction(Intent.ACTION_MAIN);
        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(context, "launcher")
                .setShortLabel(context.getString(R.string.app_name))
                .setIntent(intent)
                .build();
        // Because the id is fixed, every request refers to the same shortcut. The null callback
        // means nothing reports back once the user pins it, and the returned boolean is not read.
        ShortcutManagerCompat.requestPinShortcut(context, shortcut, null);
    }
}
