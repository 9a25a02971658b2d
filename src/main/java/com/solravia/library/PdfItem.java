/*
 * Name and path of one saved PDF.
 */
package com.solravia.library;

public class PdfItem {

    public String name, path;

    public PdfItem(String name, String path) {
        this.name = name;
        this.path = path;
    }
}
