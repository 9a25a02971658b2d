/*
 * Plain holder for a bookmark; PdfRepository stores and loads it field by field.
 */
package com.solravia.library;

/**
 * One bookmarked page; page is 0-based.
 */
public class Bookmark {

    public String name, path;
    public int page;

    public Bookmark(String name, String path, int page) {
        this.name = name;
        this.path = path;
        this.page = page;
    }
}
