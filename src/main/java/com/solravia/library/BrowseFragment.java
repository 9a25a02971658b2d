/*
 * File browser limited to folders and PDFs. openFolder fills entries and rows side by side, so a
 * row's position is also the index of its File in entries. A tap on a folder (including "..")
 * calls openFolder again, and a tap on a file opens it in the viewer. Browsing starts at external
 * storage.
 */
package com.solravia.library;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.developer.pdfreaderviewer.ActivityPdf;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the folders and PDF files of one folder, starting at external storage. The first row
 * leads back to the parent folder.
 */
public class BrowseFragment extends Fragment {

    public ListView listView;
    public ArrayList<File> entries = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTitle("Browse");
        listView = new ListView(getActivity());
        listView.setOnItemClickListener((parent, view, position, id) -> {
            File file = entries.get(position);
            if (file.isDirectory()) {
                openFolder(file);
            } else {
                ActivityPdf.launch(getActivity(), file);
            }
        });
        openFolder(Environment.getExternalStorageDirectory());
        return listView;
    }

    public void openFolder(File folder) {
        // entries is cleared and rebuilt in step with rows; the click handler depends on both
        // having the same order.
        entries.clear();
        ArrayList<String> rows = new ArrayList<>();
        // The filesystem root has no parent, so it gets no ".." row.
        if (folder.getParentFile() != null) {
            entries.add(folder.getParentFile());
            rows.add("..");
        }
        File[] files = folder.listFiles();
        // listFiles gives null for a folder that can't be read, which leaves only the ".." row.
        if (files != null) {
            // Files sort by full pathname, so the order is that of the names within this folder.
            Arrays.sort(files);
            for (File file : files) {
                // The extension test ignores case, so ".PDF" matches as well.
                if (file.isDirectory() || file.getName().toLowerCase().endsWith(".pdf")) {
                    entries.add(file);
                    rows.add(file.isDirectory() ? file.getName() + "/" : file.getName());
                }
            }
        }
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
    }
}
