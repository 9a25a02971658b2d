/* Stand-in for android-pdf-viewer's listener, for the PDFView stand-in. */
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {

    void loadComplete(int pages);
}
