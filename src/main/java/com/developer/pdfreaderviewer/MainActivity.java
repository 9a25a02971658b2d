/*
 * Main screen built around a navigation drawer that swaps the PDF list, bookmarks and browse
 * fragments into frame_content; other drawer items open a store page or settings. Opening settings
 * goes through an interstitial ad, and its dismissal listener opens settings once the ad is
 * closed. A bookmark-count badge in the drawer is refreshed on resume and on drawer open, and the
 * saved theme color tints the drawer items, the badge and the scan button. onCreate must create
 * prefs before setupNavigation and navigateTo, because tintNavigationItems reads it.
 */
package com.developer.pdfreaderviewer;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.solravia.library.AlphaSetter;
import com.solravia.library.AppUtils;
import com.solravia.library.BookmarksFragment;
import com.solravia.library.BrowseFragment;
import com.solravia.library.ColorPickerDialog;
import com.solravia.library.ExitDialog;
import com.solravia.library.PdfFilesFragment;
import com.solravia.library.PdfRepository;
import com.solravia.library.ThemedActivity;
import com.solravia.library.ThemePrefs;

import java.util.EnumSet;

public class MainActivity extends ThemedActivity {

    public Toolbar toolbar;
    public NavigationView navigationView;
    public ThemePrefs prefs;
    public ActionBar actionBar;
    public InterstitialAd interstitialAd;
    public PdfRepository bookmarkStore;

    /**
     * Shows the repository's bookmark count, capped for space: 7 shows "7" and 12 shows "9+". The
     * counter's background is cast to GradientDrawable so it can be filled with the theme color.
     */
    public final void updateBookmarkBadge(NavigationView navigationView) {
        Menu menu = navigationView.getMenu();
        int count = bookmarkStore.bookmarkCount();
        final MenuItem menuItem = menu.findItem(R.id.nav_bookmark);
        View actionView = menuItem.getActionView();
        TextView counter = actionView.findViewById(R.id.counter);
        counter.setText(count <= 9 ? String.valueOf(count) : "9+");
        GradientDrawable drawable = (GradientDrawable) counter.getBackground();
        drawable.setColor(prefs.getColor());
    }

    /**
     * Takes a drawer item id. Items that are not fragments leave fragment null, so no transaction
     * runs for them.
     */
    public void navigateTo(int id) {
        Fragment fragment = null;

        // Re-tinting on each navigation applies a theme color picked since the last tint.
        tintNavigationItems();

        switch (id) {

            case R.id.nav_pdf:
                fragment = new PdfFilesFragment();
                break;

            case R.id.nav_bookmark:
                fragment = new BookmarksFragment();
                break;

            case R.id.nav_browse:
                fragment = new BrowseFragment();
                break;

            case R.id.nav_more_apps:
                // Opens the store page through ACTION_VIEW; the current fragment stays in place.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/developer?id=Sample_Studio")));
                break;

            case R.id.nav_setting:
                // Show the interstitial first; settings open once it is dismissed
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else {
                    // When no ad is ready, a new one is requested and settings open at once, so
                    // the user is not blocked.
                    interstitialAd.loadAd();
                    openSettings();
                }
                break;

        }

        if (fragment != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // replace swaps out whatever fragment currently fills frame_content.
            fragmentTransaction.replace(R.id.frame_content, fragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // When the drawer is closed, back goes to ExitDialog instead of the default finish.
            new ExitDialog(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        bookmarkStore = new PdfRepository(this);
        setupToolbar();
        applyStatusBar();
        // The ad placement id comes from the on_click string resource.
        interstitialAd = new InterstitialAd(this, getString(R.string.on_click));
        interstitialAd.setAdListener(new AbstractAdListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Loads the next ad, caching video, and then opens settings, which completes the
                // nav_setting path.
                interstitialAd.loadAd(EnumSet.of(CacheFlag.VIDEO));
                openSettings();
            }
        });
        // The first load gives the ad time to be ready by the first settings tap.
        interstitialAd.loadAd();
        prefs = new ThemePrefs(this);
        setupNavigation();
        // The PDF list is the starting screen.
        navigateTo(R.id.nav_pdf);
        initThemeViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_activity_main, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            // Set to null after destroy so that later checks see no ad.
            interstitialAd = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.menu_theme) {
            // A separate ThemePrefs on the application context is used for reading and writing the
            // color here.
            final ThemePrefs themePrefs = new ThemePrefs(getApplicationContext());
            final ColorPickerDialog colorPickerDialog = ColorPickerDialog.create(this);
            colorPickerDialog.setTitle("Choose color");
            colorPickerDialog.setInitialColor(themePrefs.getColor());
            colorPickerDialog.setStyle(AlphaSetter.ColorStyle.FLOWER);
            colorPickerDialog.setColumns(12);
            colorPickerDialog.setOnColorChanged(color -> {
            });
            colorPickerDialog.setPositiveButton("ok", (dialog, color, allColors) -> {
                // The alpha byte is masked off, as in the settings screen: 0xFF3366CC is stored as
                // "#3366CC".
                String colorHex = String.format("#%06X", 0xFFFFFF & color);
                themePrefs.setColor(colorHex);
                FloatingActionButton scan = findViewById(R.id.bt_scan);
                // The scan button is retinted here directly with the newly saved color.
                scan.setBackgroundTintList(ColorStateList.valueOf(themePrefs.getColor()));
                // Runs onResume directly so the theme and badge are reapplied with the new color.
                onResume();
            });
            colorPickerDialog.build().show();
        } else if (id == R.id.menu_rate) {
            AppUtils.rateApp(this);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        if (actionBar != null) {
            AppUtils.applyTheme(this, actionBar);
            AppUtils.applyStatusTheme(this);
        }
        // Refreshed on every resume, because bookmarks can change in the reader. Needs
        // navigationView, which setupNavigation sets in onCreate.
        updateBookmarkBadge(navigationView);
        super.onResume();
    }

    public final void openSettings() {
        ActivitySetting.launch(this);
    }

    public final void setupNavigation() {
        navigationView = findViewById(R.id.nav_view);
        tintNavigationItems();
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                // Refreshes the count just before the drawer becomes visible.
                updateBookmarkBadge(navigationView);
                super.onDrawerOpened(drawerView);
            }
        };
        // The toggle listens for drawer events, and syncState matches the toolbar icon to the
        // drawer's current open state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        navigationView.setNavigationItemSelectedListener(menuItem -> {
            // Checking the item gives it the theme color through the checked entry of the color
            // lists.
            menuItem.setChecked(true);
            navigateTo(menuItem.getItemId());
            drawer.closeDrawers();
            return true;
        });
    }

    public final void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setToolbar(toolbar);
        actionBar = getActionBarCompat();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
        }
        AppUtils.applyDefaultTheme(this);
    }

    /**
     * Each color list has two entries: unchecked maps to black and checked maps to the saved theme
     * color. The order of the state arrays must match the order of the color arrays.
     */
    public final void tintNavigationItems() {
        final int[][] states = new int[][]{
                new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked},
        };

        final int[] colors = new int[]{
                getResources().getColor(R.color.black),
                prefs.getColor()
        };

        ColorStateList colorList = new ColorStateList(states, colors);

        final int[][] iconStates = new int[][]{
                new int[]{-android.R.attr.state_checked},
                new int[]{android.R.attr.state_checked},
        };

        final int[] iconColors = new int[]{
                getResources().getColor(R.color.black),
                prefs.getColor()
        };

        ColorStateList iconList = new ColorStateList(iconStates, iconColors);

        navigationView.setItemTextColor(colorList);
        navigationView.setItemIconTintList(iconList);
        navigationView.setItemIconTintList(colorList);

    }
}
