/*
 * Shows one PDF file passed in through the intent, with a page counter, a page-picker dialog,
 * previous and next buttons, a per-page bookmark toggle, and tap-to-hide bars. currentPage is the
 * shared zero-based position. goToPage changes it and reloads the document through the stored
 * configurator, and the onLoad callback then refreshes the counter, the page count and the
 * bookmark icon. onCreate must set up the toolbar and bind views before loadPdf, because loadPdf
 * uses actionBar, progressBar and pdfView.
 */
package com.developer.pdfreaderviewer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.github.barteksc.pdfviewer.PDFView;
import com.solravia.library.AppUtils;
import com.solravia.library.BaseActivity;
import com.solravia.library.Bookmark;
import com.solravia.library.PdfRepository;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ActivityPdf extends BaseActivity {

    public PDFView pdfView;
    public Toolbar toolbar;
    public LinearLayout navigationLayout;
    /**
     * Created on the thread that constructs the activity; toggleBars posts its delayed fullscreen
     * change here.
     */
    public final Handler handler = new Handler();

    public boolean barsVisible = true;
    /**
     * currentPage is zero-based. pageCount stays 0 until the first onLoad, so until then the next
     * button does nothing and the page dialog lists no pages.
     */
    public int currentPage = 0, pageCount = 0;

    /**
     * Holds the pending fullscreen change so that a second tap within 100 ms can cancel it.
     */
    public Runnable hideRunnable = null;
    /**
     * False from goToPage until onLoad fires; the bookmark action is ignored while it is false.
     */
    public boolean pageLoaded = false;
    /**
     * Kept so goToPage can reload the same file with a new default page.
     */
    public PDFView.Configurator pdfConfigurator;

    public ActionBar actionBar;
    public Button pageButton;
    public PdfRepository bookmarkStore;
    public File file = null;
    public MenuItem bookmarkItem;
    /**
     * Cached result of the last updateBookmarkIcon call; it decides whether the bookmark action
     * adds or removes.
     */
    public boolean bookmarked;
    public ProgressBar progressBar;

    /**
     * No page extra is sent, so onCreate reads the -1 default and the reader opens at page 0.
     */
    public static void launch(Activity activity, File file) {
        Intent intent = new Intent(activity, ActivityPdf.class);
        intent.putExtra("key.EXTRA_OBJC", file);
        activity.startActivity(intent);
    }

    /**
     * page is zero-based: passing 4 opens the fifth page, and the counter then shows "5 / n".
     */
    public static void launchAtPage(Activity activity, File file, int page) {
        Intent intent = new Intent(activity, ActivityPdf.class);
        intent.putExtra("key.EXTRA_OBJC", file);
        intent.putExtra("key.EXTRA_OBJC_PAGE", page);
        activity.startActivity(intent);
    }

    /**
     * A file that no longer exists closes the reader at once. Otherwise loading runs
     * asynchronously and ends in either the onLoad or the onError callback.
     */
    public final void loadPdf(final File file) {
        if (file.exists()) {
            progressBar.setVisibility(View.VISIBLE);
            pdfConfigurator = pdfView.fromFile(file);
            pdfConfigurator.enableSwipe(true);
            pdfConfigurator.enableDoubletap(true);
            pdfConfigurator.defaultPage(currentPage);
            pdfConfigurator.password(null);
            actionBar.setSubtitle(file.getName());

            pdfConfigurator.onLoad(pages -> {
                pageLoaded = true;
                pageCount = pages;
                // The counter is one-based: with currentPage 0 and 12 pages it reads "1 / 12".
                pageButton.setText((currentPage + 1) + " / " + pages);
                progressBar.setVisibility(View.GONE);
                // Bookmarks are stored per page, so the icon is recomputed after every load,
                // including those started by goToPage.
                updateBookmarkIcon();
            });

            pdfConfigurator.onError(error -> {
                Log.e("onError", error.getMessage());
                // The dialog's retry button calls loadPdf again with the same file.
                showErrorDialog(file, error.getMessage());
            });
            pdfConfigurator.load();
        } else {
            finish();
        }
    }

    public void showErrorDialog(final File file, String error) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle("Failed When Open file");
        // Not cancelable, so the user must either retry or leave the reader.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setMessage(error);
        dialogBuilder.setPositiveButton("TRY AGAIN", (dialog, index) -> loadPdf(file));
        dialogBuilder.setNegativeButton("CANCEL", (dialog, index) -> finish());
        dialogBuilder.show();
    }

    /**
     * Builds labels "Page 1" to "Page n". A tapped row's position is already the zero-based index
     * that goToPage expects.
     */
    public void showPageDialog(int pageCount) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setCancelable(true);
        ListView listView = new ListView(this);
        List<String> pages = new ArrayList<>();
        for (int i = 0; i < pageCount; i++) {
            pages.add("Page " + (i + 1));
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, pages));
        dialogBuilder.setView(listView);
        // The dialog is created before the click listener is set so that the listener can dismiss
        // it.
        final AlertDialog dialog = dialogBuilder.create();
        listView.setOnItemClickListener((parent, view, position, id) -> {
            goToPage(position);
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Requires that loadPdf has already run, since it reuses pdfConfigurator. The counter and
     * bookmark icon only update when onLoad fires again.
     */
    public final void goToPage(int index) {
        pageLoaded = false;
        progressBar.setVisibility(View.VISIBLE);
        currentPage = index;
        pdfConfigurator.defaultPage(currentPage);
        pdfConfigurator.load();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_view);

        bookmarkStore = new PdfRepository(this);
        file = (File) getIntent().getSerializableExtra("key.EXTRA_OBJC");

        // -1 marks a missing page extra, which leaves currentPage at 0.
        int page = getIntent().getIntExtra("key.EXTRA_OBJC_PAGE", -1);
        if (page != -1) {
            currentPage = page;
        }

        setupToolbar();
        bindViews();
        loadPdf(file);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_activity_view_pdf, menu);
        // Stored so that updateBookmarkIcon can swap the icon later.
        bookmarkItem = menu.findItem(R.id.menu_bookmark);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        }

        if (id == R.id.menu_bookmark) {

            // Ignored during a load, before onLoad has confirmed the page.
            if (!pageLoaded) return true;

            // A bookmark is identified by file name, absolute path and page, the same fields that
            // updateBookmarkIcon checks.
            Bookmark bookmark = new Bookmark(file.getName(), file.getAbsolutePath(), currentPage);
            String message;
            if (bookmarked) {
                bookmarkStore.removeBookmark(bookmark);
                message = "Page removed from";
            } else {
                bookmarkStore.addBookmark(bookmark);
                message = "Page added to";
            }
            Toast.makeText(this, message + " bookmark", Toast.LENGTH_SHORT).show();
            updateBookmarkIcon();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onResume() {
        if (actionBar != null) {
            AppUtils.applyTheme(this, actionBar);
            AppUtils.applyStatusTheme(this);
        }
        super.onResume();
    }

    public final void bindViews() {
        progressBar = findViewById(R.id.progressBar);
        pdfView = findViewById(R.id.pdf_view);
        navigationLayout = findViewById(R.id.lyt_navigation);
        pageButton = findViewById(R.id.bt_page);

        pdfView.setOnClickListener(view -> toggleBars());

        pageButton.setOnClickListener(view -> showPageDialog(pageCount));

        findViewById(R.id.bt_previous).setOnClickListener(view -> {
            // Stops at the first page; on page 0 the button does nothing.
            if (currentPage > 0) {
                goToPage(currentPage - 1);
            }
        });

        findViewById(R.id.bt_next).setOnClickListener(view -> {
            // With pageCount 10 and currentPage 9, the next button does nothing.
            if (currentPage < pageCount - 1) {
                goToPage(currentPage + 1);
            }
        });

    }

    public final void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setToolbar(toolbar);
        this.actionBar = getActionBarCompat();

        if (this.actionBar != null) {
            this.actionBar.setDisplayHomeAsUpEnabled(true);
            this.actionBar.setDisplayShowHomeEnabled(true);
            this.actionBar.setTitle(R.string.app_name);
        }
        AppUtils.setStatusBarColor(this, android.R.color.black);
    }

    public final void updateBookmarkIcon() {
        bookmarked = bookmarkStore.isBookmarked(new Bookmark(file.getName(), file.getAbsolutePath(), currentPage));
        bookmarkItem.setIcon(bookmarked ? R.drawable.ic_bookmark : R.drawable.ic_bookmark_border);
    }

    // Slides the toolbar and page navigation out of view (or back) and switches fullscreen shortly after
    public final void toggleBars() {

        toolbar.animate()
                .translationY(barsVisible ? -toolbar.getHeight() : 0)
                .setStartDelay(0)
                .setDuration(200)
                .start();
        navigationLayout.animate()
                .translationY(barsVisible ? navigationLayout.getHeight() : 0)
                .setStartDelay(0)
                .setDuration(200)
                .start();
        // Captured before barsVisible flips below, because the runnable runs 100 ms later.
        final boolean visible = barsVisible;
        // Cancels a pending change so that, after rapid taps, only the latest state is applied.
        if (hideRunnable != null) {
            handler.removeCallbacks(hideRunnable);
        }
        hideRunnable = () -> AppUtils.setFullscreen(ActivityPdf.this, visible);
        handler.postDelayed(hideRunnable, 100);

        barsVisible = !barsVisible;
    }

}
