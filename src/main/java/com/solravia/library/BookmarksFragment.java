/*
 * Shows the stored bookmarks in a plain ListView. onCreateView opens the PdfRepository and sets
 * the click handler, and onResume then reads the bookmarks and rebuilds the rows, so the view must
 * be created before the first resume. A tap reads the bookmark at the same position in the list
 * the adapter was built from, and the viewer is launched at that page.
 */
package com.solravia.library;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.developer.pdfreaderviewer.ActivityPdf;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the bookmarks; a tap opens the PDF at the bookmarked page.
 */
public class BookmarksFragment extends Fragment {

    public ListView listView;
    public ArrayList<Bookmark> bookmarks = new ArrayList<>();
    public PdfRepository bookmarkStore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTitle("Bookmarks");
        bookmarkStore = new PdfRepository(getActivity());
        listView = new ListView(getActivity());
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // bookmarks is read at tap time, so this uses the list from the latest onResume, which
            // matches the rows on screen.
            Bookmark bookmark = bookmarks.get(position);
            ActivityPdf.launchAtPage(getActivity(), new File(bookmark.path), bookmark.page);
        });
        return listView;
    }

    /**
     * Reloaded on every resume, so changes made in the viewer show on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        bookmarks = bookmarkStore.getBookmarks();
        ArrayList<String> rows = new ArrayList<>();
        for (Bookmark bookmark : bookmarks) {
            // Stored pages are 0-based, so a bookmark on page 0 reads "Page 1".
            rows.add(bookmark.name + " - Page " + (bookmark.page + 1));
        }
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
    }
}
