/*
 * Wraps the "theme_prefs" SharedPreferences file. It holds the theme color as a string, a denied
 * flag per permission, a first-launch flag and a scan flag. Every write uses apply, so later reads
 * see the new value.
 */
package com.solravia.library;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.developer.pdfreaderviewer.R;

public class ThemePrefs {

    public Context context;
    public SharedPreferences prefs;

    public ThemePrefs(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("theme_prefs", Context.MODE_PRIVATE);
    }

    public int getColor() {
        String color = prefs.getString("color", null);
        // If no color is saved, the colorPrimary resource is used. A saved string that
        // Color.parseColor can't read makes it throw.
        return color == null ? ContextCompat.getColor(context, R.color.colorPrimary) : Color.parseColor(color);
    }

    /**
     * color is "#RRGGBB".
     */
    public void setColor(String color) {
        prefs.edit().putString("color", color).apply();
    }

    public boolean isPermissionDenied(String permission) {
        // The permission name itself is the key, so these flags share one file with the other
        // keys.
        return prefs.getBoolean(permission, false);
    }

    public void setPermissionDenied(String permission, boolean denied) {
        prefs.edit().putBoolean(permission, denied).apply();
    }

    /**
     * True only the first time it is asked.
     */
    public boolean isFirstLaunch() {
        // The read also writes false, so every later call returns false.
        boolean first = prefs.getBoolean("first_launch", true);
        prefs.edit().putBoolean("first_launch", false).apply();
        return first;
    }

    /**
     * True while a scan is due, that is until the first scan ends.
     */
    public boolean isScanned() {
        // Defaults to true when the key was never written.
        return prefs.getBoolean("scanned", true);
    }

    public void setScanned(boolean scanned) {
        prefs.edit().putBoolean("scanned", scanned).apply();
    }
}
