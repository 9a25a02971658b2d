/*
 * SQLite store with two tables: saved PDFs (name, path) and bookmarks (name, path, page). A
 * bookmark is matched by path and page only, so its name has no effect on isBookmarked or
 * removeBookmark. Reads ask for all columns, and their order follows the CREATE TABLE statements,
 * which the index-based getters depend on. The saved PDF list is replaced by calling clear and
 * then save.
 */
package com.solravia.library;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The saved (scanned) PDFs and the bookmarks, in SQLite.
 */
public class PdfRepository extends SQLiteOpenHelper {

    /**
     * The page argument is passed as text. The page column has INTEGER affinity, so SQLite
     * converts "1" to 1 before comparing.
     */
    public static final String WHERE_PAGE = "path = ? AND page = ?";

    public PdfRepository(Context context) {
        super(context, "pdf_reader.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE pdf (name TEXT, path TEXT)");
        db.execSQL("CREATE TABLE bookmark (name TEXT, path TEXT, page INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addBookmark(Bookmark bookmark) {
        ContentValues values = new ContentValues();
        values.put("name", bookmark.name);
        values.put("path", bookmark.path);
        values.put("page", bookmark.page);
        // No check for an existing row is made, so adding the same path and page twice stores two
        // rows.
        getWritableDatabase().insert("bookmark", null, values);
    }

    public void removeBookmark(Bookmark bookmark) {
        // Deletes every row with this path and page, including duplicates.
        getWritableDatabase().delete("bookmark", WHERE_PAGE, pageArgs(bookmark));
    }

    public boolean isBookmarked(Bookmark bookmark) {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), "bookmark", WHERE_PAGE, pageArgs(bookmark)) > 0;
    }

    public int bookmarkCount() {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "bookmark");
    }

    /**
     * In the order they were added.
     */
    public ArrayList<Bookmark> getBookmarks() {
        ArrayList<Bookmark> bookmarks = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query("bookmark", null, null, null, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                // The indices 0, 1, 2 are name, path, page, the column order of the bookmark
                // table.
                bookmarks.add(new Bookmark(cursor.getString(0), cursor.getString(1), cursor.getInt(2)));
            }
        }
        return bookmarks;
    }

    /**
     * In the order they were saved.
     */
    public ArrayList<PdfItem> getSavedPdfItems() {
        ArrayList<PdfItem> items = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query("pdf", null, null, null, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                items.add(new PdfItem(cursor.getString(0), cursor.getString(1)));
            }
        }
        return items;
    }

    public void clear() {
        // Only the pdf table is emptied; bookmarks stay.
        getWritableDatabase().delete("pdf", null, null);
    }

    /**
     * Appends rows; with an empty list nothing is written.
     */
    public void save(ArrayList<PdfItem> items) {
        for (PdfItem item : items) {
            ContentValues values = new ContentValues();
            values.put("name", item.name);
            values.put("path", item.path);
            getWritableDatabase().insert("pdf", null, values);
        }
    }

    private static String[] pageArgs(Bookmark bookmark) {
        return new String[]{bookmark.path, String.valueOf(bookmark.page)};
    }
}
