/*
 * Robolectric tests of ActivityPdf, the viewer. threePages writes a three-page PDF with PDFBox
 * into the cache directory. open runs the app's own launch helpers from a plain Activity, then
 * builds the viewer from the intent they started. The tests check page navigation and the page
 * list dialog, bookmark toggling through PdfRepository, the error dialog for a file that is not a
 * PDF, and the tap that hides the bars and switches to fullscreen.
 */
package com.developer.pdfreaderviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.solravia.library.Bookmark;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ActivityPdfTest {

    static File threePages() throws Exception {
        // The same cache file is written on each call, so every test starts from the same three
        // blank pages.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "doc.pdf");
        try (PDDocument document = new PDDocument()) {
            for (int i = 0; i < 3; i++) {
                document.addPage(new PDPage());
            }
            document.save(file);
        }
        return file;
    }

    /** Opens the viewer as the app does, at page (0-based) or, for -1, with launch. */
    static ActivityPdf open(File file, int page) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // -1 chooses launch, which opens without a page; any other value goes to launchAtPage as a
        // 0-based index.
        if (page == -1) {
            ActivityPdf.launch(caller, file);
        } else {
            ActivityPdf.launchAtPage(caller, file, page);
        }
        // Captures the intent the helper started, so the viewer sees the same extras as it does in
        // the app.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(ActivityPdf.class, intent).setup().get();
    }

    static ActivityPdf loaded(ActivityPdf activity) throws Exception {
        // Idle.until is given pageLoaded, so callers continue with a page reported as loaded.
        Idle.until(() -> activity.pageLoaded);
        return activity;
    }

    static AlertDialog dialog() throws Exception {
        // The latest dialog is returned only once it is showing, so a dialog that was created but
        // not yet shown doesn't count.
        Idle.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void opensAtTheFirstPageAndNavigatesWithinTheDocument() throws Exception {
        ActivityPdf activity = loaded(open(threePages(), -1));
        assertEquals("doc.pdf", activity.actionBar.getSubtitle());
        // The page counter is 1-based.
        assertEquals("1 / 3", activity.pageButton.getText().toString());
        assertEquals(View.GONE, activity.progressBar.getVisibility());

        // Previous on the first page doesn't start a load, so pageLoaded is still true right after
        // the click.
        activity.findViewById(R.id.bt_previous).performClick();
        assertTrue(activity.pageLoaded);
        // Three Next clicks from page 1 still end at "3 / 3", so Next stops at the last page.
        for (int i = 0; i < 3; i++) {
            activity.findViewById(R.id.bt_next).performClick();
            loaded(activity);
        }
        assertEquals("3 / 3", activity.pageButton.getText().toString());

        activity.pageButton.performClick();
        AlertDialog pages = dialog();
        // The dialog's custom container holds the ListView as its only child.
        ListView list = (ListView) ((ViewGroup) pages.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        assertEquals(3, list.getAdapter().getCount());
        // Rows are labelled 1-based, so position 1 reads "Page 2".
        assertEquals("Page 2", list.getAdapter().getItem(1));
        // Clicking position 1 loads index 1, shown as "2 / 3", and closes the dialog.
        list.performItemClick(null, 1, 1);
        loaded(activity);
        assertEquals("2 / 3", activity.pageButton.getText().toString());
        assertFalse(pages.isShowing());
    }

    @Test
    public void bookmarkTogglesTheCurrentPageOnceItHasLoaded() throws Exception {
        ActivityPdf activity = loaded(open(threePages(), 1));
        // launchAtPage with 1 shows "2 / 3", which confirms that the index is 0-based.
        assertEquals("2 / 3", activity.pageButton.getText().toString());
        // The name doesn't matter here, since isBookmarked matches only path and page.
        Bookmark page = new Bookmark("doc.pdf", activity.file.getAbsolutePath(), 1);

        // The first toggle adds the bookmark, shows a toast and switches to the filled icon; the
        // second removes it and switches back to the border icon.
        shadowOf(activity).clickMenuItem(R.id.menu_bookmark);
        assertTrue(activity.bookmarkStore.isBookmarked(page));
        assertEquals("Page added to bookmark", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_bookmark, shadowOf(activity.bookmarkItem.getIcon()).getCreatedFromResId());

        shadowOf(activity).clickMenuItem(R.id.menu_bookmark);
        assertFalse(activity.bookmarkStore.isBookmarked(page));
        assertEquals("Page removed from bookmark", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_bookmark_border, shadowOf(activity.bookmarkItem.getIcon()).getCreatedFromResId());

        // The menu is tapped again without waiting for the next page to load, and the count stays
        // 0, so the toggle does nothing during a load.
        activity.findViewById(R.id.bt_next).performClick();
        shadowOf(activity).clickMenuItem(R.id.menu_bookmark);
        assertEquals(0, activity.bookmarkStore.bookmarkCount());
    }

    @Test
    public void aFileThatIsNoPdfOffersToTryAgainOrClose() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bad.pdf");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("no pdf");
        }
        ActivityPdf activity = open(file, -1);
        AlertDialog error = dialog();
        assertEquals("Failed When Open file", ((TextView) error.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for a different dialog instance, which shows that retrying raised a new error
        // dialog.
        Idle.until(() -> ShadowDialog.getLatestDialog() != error);
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        // A path that doesn't exist finishes the viewer during setup, with no dialog to answer.
        assertTrue(open(new File(file.getParent(), "missing.pdf"), -1).isFinishing());
    }

    @Test
    public void aTapOnThePageHidesTheBarsAndTurnsFullscreen() throws Exception {
        ActivityPdf activity = loaded(open(threePages(), -1));
        activity.pdfView.performClick();
        // Idling 300 ms lets the bar animation finish before the toolbar position is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // Hidden means moved up by exactly its own height; 0.1 allows for float rounding.
        assertEquals(-activity.toolbar.getHeight(), activity.toolbar.getTranslationY(), 0.1f);

        // A second tap brings the toolbar back to 0 and clears FLAG_FULLSCREEN.
        activity.pdfView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(0f, activity.toolbar.getTranslationY(), 0.1f);
    }
}
