/*
 * Settings screen with two rows: one opens a color picker whose OK choice is saved as the theme
 * color and shown in a swatch, and the other starts the rate-app flow. onCreate creates prefs
 * before findViews, which reads the saved color, and binds the views before setupListeners
 * attaches handlers to them.
 */
package com.developer.pdfreaderviewer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.solravia.library.AlphaSetter;
import com.solravia.library.AppUtils;
import com.solravia.library.ColorPickerDialog;
import com.solravia.library.ThemePrefs;
import com.solravia.library.ThemedActivity;

public class ActivitySetting extends ThemedActivity {

    public LinearLayout colorLayout, rateLayout;
    public TextView colorText;
    public ThemePrefs prefs;
    public ActionBar actionBar;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, ActivitySetting.class);
        activity.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Applies the slide-out transition when the screen is left with back.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        prefs = new ThemePrefs(this);

        findViews();
        setupListeners();
        setupToolbar();
        initThemeViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // The Up button sets the same transition and then goes through onBackPressed, which
            // sets it again.
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        // actionBar is null before setupToolbar runs, so the theme is applied only once the
        // toolbar exists.
        if (actionBar != null) {
            AppUtils.applyTheme(this, actionBar);
            AppUtils.applyStatusTheme(this);
        }
        super.onResume();
    }

    public final void setupListeners() {
        colorLayout.setOnClickListener(view -> {
            final ColorPickerDialog colorPickerDialog = ColorPickerDialog.create(this);
            colorPickerDialog.setTitle("Choose color");
            // The picker starts from the accent color resource, not from the saved theme color.
            colorPickerDialog.setInitialColor(getResources().getColor(R.color.colorAccent));
            colorPickerDialog.setStyle(AlphaSetter.ColorStyle.FLOWER);
            colorPickerDialog.setColumns(12);
            // Live changes are ignored; only the OK button saves a color.
            colorPickerDialog.setOnColorChanged(color -> {
            });
            colorPickerDialog.setPositiveButton("ok", (dialog, color, allColors) -> {
                // The mask drops the alpha byte before formatting: 0xFF3366CC becomes "#3366CC".
                String colorHex = String.format("#%06X", 0xFFFFFF & color);
                prefs.setColor(colorHex);
                // The swatch is repainted from the stored value that was just written.
                colorText.setBackgroundColor(prefs.getColor());
                // Runs onResume directly so the toolbar and status bar pick up the new color
                // without leaving the screen.
                onResume();
            });
            colorPickerDialog.setNegativeButton("cancel", (dialog, color) -> {
            });

            colorPickerDialog.build().show();
        });
        rateLayout.setOnClickListener(v -> AppUtils.rateApp(ActivitySetting.this));
    }

    public final void findViews() {
        colorLayout = findViewById(R.id.lyt_color);
        rateLayout = findViewById(R.id.lyt_rate);
        colorText = findViewById(R.id.tv_color);
        // Needs prefs to be set already, which is why onCreate creates it before calling this
        // method.
        colorText.setBackgroundColor(prefs.getColor());
    }

    public final void setupToolbar() {
        setToolbar(findViewById(R.id.toolbar));
        this.actionBar = getActionBarCompat();

        if (this.actionBar != null) {
            this.actionBar.setDisplayShowHomeEnabled(true);
            this.actionBar.setDisplayShowTitleEnabled(true);
        }
        AppUtils.applyDefaultTheme(this);
    }

}
