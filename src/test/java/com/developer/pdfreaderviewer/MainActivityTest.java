/*
 * Drives MainActivity under Robolectric through its drawer items, options menu and back key. Files
 * are placed in the emulated external storage, and bookmarks are stored through PdfRepository,
 * before the activity starts. Each test reads what the activity started from its shadow, and looks
 * inside the fragment in frame_content through the static helpers below. Work done off the main
 * thread is awaited with Idle.until, while work only posted to the main looper is drained with
 * idle().
 */
package com.developer.pdfreaderviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solravia.library.AlphaSetter;
import com.solravia.library.Bookmark;
import com.solravia.library.BookmarksFragment;
import com.solravia.library.BrowseFragment;
import com.solravia.library.PdfItem;
import com.solravia.library.PdfRepository;
import com.solravia.library.ThemePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Creates an empty file under Robolectric's external storage directory, making any missing
     * parent folders first, so a path such as "docs/b.PDF" also yields the docs folder; the file
     * stays zero bytes.
     */
    static File storageFile(String path) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        file.createNewFile();
        return file;
    }

    /**
     * Runs the tasks already posted to the main looper, such as a fragment transaction from a
     * drawer click, without waiting for other threads.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the fragment the drawer items put into frame_content; the caller casts it to the
     * type it expects.
     */
    static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_content);
    }

    /**
     * The cast assumes the list's adapter holds the display strings themselves.
     */
    static String row(ListView list, int position) {
        return (String) list.getAdapter().getItem(position);
    }

    @Test
    public void scanListsThePdfsOfStorageAndATapOpensOne() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ThemePrefs prefs = new ThemePrefs(activity);
        // Waits until ThemePrefs reports isScanned() as false; storage is still empty at that
        // point, so the empty-list layout must show.
        Idle.until(() -> !prefs.isScanned());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lyt_no_item_pdf).getVisibility());

        // Creates three names with a pdf extension in lower, upper and mixed case, plus a text
        // file; the wait below expects exactly two list items from these four files.
        storageFile("a.pdf");
        storageFile("docs/b.PDF");
        storageFile("docs/c.Pdf");
        storageFile("notes.txt");
        activity.findViewById(R.id.bt_scan).performClick();
        // Checked straight after the click, before any idling, so the click itself must show the
        // progress layout.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lyt_progress).getVisibility());
        RecyclerView list = activity.findViewById(R.id.pdf_list);
        // Once two items arrive, the progress and empty layouts must both be hidden, and the same
        // two items must be saved in PdfRepository.
        Idle.until(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, activity.findViewById(R.id.lyt_progress).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lyt_no_item_pdf).getVisibility());
        ArrayList<PdfItem> saved = new PdfRepository(activity).getSavedPdfItems();
        assertEquals(2, saved.size());

        // RecyclerView creates and binds its rows only in a layout pass, so without measure and
        // layout findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        TextView firstRow = (TextView) list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(saved.get(0).name, firstRow.getText().toString());
        // A row tap starts ActivityPdf with a File of the saved path under key.EXTRA_OBJC.
        firstRow.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityPdf.class.getName(), open.getComponent().getClassName());
        assertEquals(new File(saved.get(0).path), open.getSerializableExtra("key.EXTRA_OBJC"));
    }

    @Test
    public void bookmarksShowInTheBadgeAndTheListOpensTheirPage() throws Exception {
        // Stores ten bookmarks on pages 0 to 9 of one file before the activity exists, so its
        // first setup already counts them.
        PdfRepository repository = new PdfRepository(RuntimeEnvironment.getApplication());
        for (int page = 0; page < 10; page++) {
            repository.addBookmark(new Bookmark("a.pdf", "/sdcard/a.pdf", page));
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        TextView badge = activity.navigationView.getMenu().findItem(R.id.nav_bookmark).getActionView().findViewById(R.id.counter);
        // Ten bookmarks show as "9+". After one is removed the badge reads "9", once the test has
        // passed the activity through a pause and resume.
        assertEquals("9+", badge.getText().toString());
        // The badge background is a GradientDrawable in the theme colour taken from ThemePrefs.
        assertEquals(new ThemePrefs(activity).getColor(), ((GradientDrawable) badge.getBackground()).getColor().getDefaultColor());
        repository.removeBookmark(new Bookmark("a.pdf", "/sdcard/a.pdf", 0));
        controller.pause().resume();
        assertEquals("9", badge.getText().toString());

        activity.navigationView.getMenu().performIdentifierAction(R.id.nav_bookmark, 0);
        idle();
        ListView list = ((BookmarksFragment) shown(activity)).listView;
        // With page 0 removed, the first row is the stored page 1, shown one higher as "Page 2";
        // tapping it passes the stored value 1 under key.EXTRA_OBJC_PAGE.
        assertEquals("a.pdf - Page 2", row(list, 0));
        list.performItemClick(null, 0, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(new File("/sdcard/a.pdf"), open.getSerializableExtra("key.EXTRA_OBJC"));
        assertEquals(1, open.getIntExtra("key.EXTRA_OBJC_PAGE", -1));
    }

    @Test
    public void browseOpensFoldersLeadsBackUpAndOpensAPdf() throws Exception {
        File pdf = storageFile("docs/x.pdf");
        storageFile("docs/notes.txt");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.navigationView.getMenu().performIdentifierAction(R.id.nav_browse, 0);
        idle();
        ListView list = ((BrowseFragment) shown(activity)).listView;
        // Row 0 is the parent entry ".." and row 1 is the docs folder, marked with a trailing
        // slash.
        assertEquals("..", row(list, 0));
        assertEquals("docs/", row(list, 1));
        // Entering docs leaves two rows, ".." and x.pdf, so notes.txt is not listed.
        list.performItemClick(null, 1, 0);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("x.pdf", row(list, 1));
        // Row 0 goes back up to the storage root, where docs is row 1 again.
        list.performItemClick(null, 0, 0);
        assertEquals("docs/", row(list, 1));
        // Enters docs again and then taps x.pdf, which starts an activity with that File under
        // key.EXTRA_OBJC.
        list.performItemClick(null, 1, 0);
        list.performItemClick(null, 1, 0);
        assertEquals(pdf, shadowOf(activity).getNextStartedActivity().getSerializableExtra("key.EXTRA_OBJC"));
    }

    @Test
    public void settingsOpenBehindTheAdAndMoreAppsOpensTheDeveloperPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.navigationView.getMenu().performIdentifierAction(R.id.nav_setting, 0);
        assertEquals(ActivitySetting.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A loaded ad must be in place after the first trip to the settings.
        assertTrue(activity.interstitialAd.isAdLoaded());
        // With the ad destroyed, isAdLoaded() is false, and the settings must still open without
        // it.
        activity.interstitialAd.destroy();
        activity.navigationView.getMenu().performIdentifierAction(R.id.nav_setting, 0);
        assertEquals(ActivitySetting.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.navigationView.getMenu().performIdentifierAction(R.id.nav_more_apps, 0);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Only the developer-page path of the store URL is checked, not its host or developer id.
        assertTrue(store.getDataString().contains("/store/apps/developer"));
    }

    @Test
    public void themeColourFromTheMenuColoursTheBarsAndRateOpensTheStore() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        shadowOf(activity).clickMenuItem(R.id.menu_theme);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The AlphaSetter is reached through the dialog's custom panel: the panel's first child,
        // then that child's first child.
        AlphaSetter picker = (AlphaSetter) ((ViewGroup) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).getChildAt(0);
        float center = picker.getWidth() / 2f;
        // Sends a single ACTION_UP one ninth of the width to the right of the centre, at height
        // width/2, which the asserts below expect to pick colors[0]; because y is taken from the
        // width, the picker is treated as square.
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, center + picker.getWidth() / 9f, center, 0));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        int color = new ThemePrefs(activity).getColor();
        // The saved colour is colors[0] with the alpha byte forced to 0xFF, so for example
        // 0x80123456 would be stored as 0xFF123456.
        assertEquals(picker.colors[0] | 0xFF000000, color);
        // The toolbar, the status bar and the scan button's tint must all take that same colour.
        assertEquals(color, ((ColorDrawable) activity.toolbar.getBackground()).getColor());
        assertEquals(color, activity.getWindow().getStatusBarColor());
        assertEquals(color, activity.findViewById(R.id.bt_scan).getBackgroundTintList().getDefaultColor());

        shadowOf(activity).clickMenuItem(R.id.menu_rate);
        // Rate opens the store's market details URI for the app's package id.
        assertEquals("market://details?id=com.developer.pdfreaderviewer",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void backClosesTheDrawerThenAsksBeforeLeaving() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opened without animation, so the drawer is fully open before back is pressed.
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        // The drawer slides shut (an animation that Robolectric does not draw, so it is ended
        // here), and nothing asks.
        assertNull(ShadowDialog.getLatestDialog());
        drawer.closeDrawer(GravityCompat.START, false);

        // With the drawer shut, back asks before leaving: the negative button keeps the activity,
        // and the positive one finishes it.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }
}
