/*
 * Fragment that lists PDF files and can find them by scanning external storage. onCreateView
 * builds the repository and theme prefs, then bindViews shows the saved list and wires the scan
 * button. bindViews also starts a scan right away when the scanned flag is set. A ScanTask clears
 * the shared pdfFiles list, searches the folders in the background, and then signals through a
 * progress update. That update shows the results, replaces the saved items if any were found,
 * reloads from the repository and clears the flag.
 */
package com.solravia.library;

import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.developer.pdfreaderviewer.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.util.ArrayList;

public class PdfFilesFragment extends Fragment {

  public View rootView;
  public RecyclerView pdfList;
  public PdfRepository pdfRepository;
  public FloatingActionButton scanButton;
  public ProgressBar progressBar;
  public View emptyView;
  public ArrayList<File> pdfFiles = new ArrayList<>();
  public ThemePrefs themePrefs;

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    menu.findItem(R.id.menu_theme).setVisible(true);
  }

  @Override
  public void onResume() {
    // Applied on every resume, so the button follows the color currently stored in ThemePrefs.
    this.scanButton.setBackgroundTintList(ColorStateList.valueOf(themePrefs.getColor()));
    super.onResume();
  }

  @Override
  public View onCreateView(
      final LayoutInflater inflater,
      final ViewGroup container,
      Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_pdf_files, container, false);
    this.pdfRepository = new PdfRepository(getActivity().getApplicationContext());
    this.themePrefs = new ThemePrefs(getActivity());

    bindViews();

    return this.rootView;
  }

  /**
   * Depth-first walk that appends to pdfFiles. Folders where listFiles returns null are skipped.
   * Only the exact suffixes ".pdf" and ".PDF" match, so "a.Pdf" is left out.
   */
  public final void scanDirectory(File directory) {
    final File[] files = directory.listFiles();
    if (files != null) {
      for (File file : files) {
        if (file.isDirectory()) {
          scanDirectory(file);
        } else {
          String fileName = file.getName();
          if (fileName.endsWith(".pdf") || fileName.endsWith(".PDF")) {
            pdfFiles.add(file);
          }
        }
      }
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    getActivity().setTitle(getResources().getString(R.string.title_menu_pdf));
    setHasOptionsMenu(true);

  }

  public final void updateList() {
    // Load the list of saved (scanned) PDFs
    final ArrayList<PdfItem> savedPdfItems = pdfRepository.getSavedPdfItems();

    pdfList.setLayoutManager(new LinearLayoutManager(getActivity()));
    pdfList.setAdapter(new PdfListAdapter(getActivity(), savedPdfItems));

    // The empty view reflects only the saved items, not the last scan.
    emptyView.setVisibility(savedPdfItems.size() == 0 ? View.VISIBLE : View.GONE);
  }

  /**
   * Each call creates new PdfItems from pdfFiles; onProgressUpdate calls it twice.
   */
  public final ArrayList<PdfItem> buildPdfItems() {
    ArrayList<PdfItem> pdfItems = new ArrayList<>();

    for (int j = 0; j < pdfFiles.size(); j++) {
      pdfItems.add(new PdfItem(pdfFiles.get(j).getName(), pdfFiles.get(j).getAbsolutePath()));
    }
    return pdfItems;
  }

  public final void bindViews() {
    emptyView = rootView.findViewById(R.id.lyt_no_item_pdf);
    pdfList = rootView.findViewById(R.id.pdf_list);
    progressBar = rootView.findViewById(R.id.lyt_progress);
    scanButton = rootView.findViewById(R.id.bt_scan);

    progressBar.setVisibility(ProgressBar.GONE);
    updateList();

    // Each tap starts a new task from the external storage root.
    scanButton.setOnClickListener(v -> new ScanTask(Environment.getExternalStorageDirectory()).execute(""));

    if (themePrefs.isScanned()) {
      new ScanTask(Environment.getExternalStorageDirectory()).execute("");
    }
  }

  public class ScanTask extends AsyncTask<String, String, String> {

    public File directory;

    public ScanTask(File directory) {
      this.directory = directory;
    }

    @Override
    public void onPreExecute() {
      // Clearing on the UI thread before the background work starts keeps a rescan from adding the
      // old results a second time.
      PdfFilesFragment.this.pdfFiles.clear();
      scanButton.hide();
      progressBar.setVisibility(ProgressBar.VISIBLE);
      pdfList.setVisibility(View.GONE);
      emptyView.setVisibility(View.GONE);
      super.onPreExecute();
    }

    @Override
    public String doInBackground(String... params) {
      // Runs off the UI thread and fills pdfFiles, which the UI then reads only after the
      // completion update.
      scanDirectory(directory);

      // Tell the UI thread that scanning has finished.
      publishProgress("done", "1");
      // onPostExecute is not overridden, so the "1" progress update is the only completion step.
      return null;
    }

    @Override
    public void onProgressUpdate(String... values) {
      // The second value "1" marks the end of the scan; the first value is not read.
      if (values[1].equals("1")) {
        scanButton.show();
        progressBar.setVisibility(ProgressBar.GONE);
        pdfList.setVisibility(View.VISIBLE);

        // update UI with current list
        pdfList.setAdapter(new PdfListAdapter(getActivity(), buildPdfItems()));

        // replace the saved pdf items with the current ones
        if (pdfFiles.size() > 0) {
          // The saved list is replaced only when the scan found files; an empty scan keeps the
          // earlier saved items.
          pdfRepository.clear();
          pdfRepository.save(buildPdfItems());
        }

        // Replaces the adapter set just above with one built from the repository and updates the
        // empty view.
        updateList();

        // reset the scan flag
        themePrefs.setScanned(false);

      }
      super.onProgressUpdate(values);
    }
  }
}
