/* Stand-in for android-pdf-viewer's listener, for the PDFView stand-in. */
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {

    void onError(Throwable t);
}
