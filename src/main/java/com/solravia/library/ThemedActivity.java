/*
 * Activity base that applies the ThemePrefs color through AppUtils.
 */
package com.solravia.library;

/**
 * Puts the saved theme color on the status bar and on the toolbar.
 */
public class ThemedActivity extends BaseActivity {

    public void applyStatusBar() {
        AppUtils.applyStatusTheme(this);
    }

    public void initThemeViews() {
        // The action bar must already exist, for example through setToolbar, since applyTheme uses
        // it without a null check.
        AppUtils.applyTheme(this, getActionBarCompat());
    }
}
