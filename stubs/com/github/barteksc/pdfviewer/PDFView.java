/*
 * Stand-in for android-pdf-viewer's PDFView, whose renderer needs native pdfium, which does not
 * load on the JVM. It draws nothing: load() opens the file with PDFBox off the main thread, then
 * on the main thread reports the page count to onLoad, or the failure to onError.
 * As with the library, a load waits until the view has its size, so the activity's window and
 * menu are up before it reports.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

import org.apache.pdfbox.pdmodel.PDDocument;

import java.io.File;

public class PDFView extends View {

    private Configurator waiting;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (waiting != null) {
            waiting.load();
            waiting = null;
        }
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {

        private final File file;
        private String password;
        private OnLoadCompleteListener onLoadListener;
        private OnErrorListener onErrorListener;

        private Configurator(File file) {
            this.file = file;
        }

        // Nothing is drawn, so the display options are taken and left unused.

        public Configurator enableSwipe(boolean enable) {
            return this;
        }

        public Configurator enableDoubletap(boolean enable) {
            return this;
        }

        public Configurator defaultPage(int page) {
            return this;
        }

        public Configurator password(String password) {
            this.password = password;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoadListener = listener;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            onErrorListener = listener;
            return this;
        }

        public void load() {
            if (getWidth() == 0) {
                waiting = this;
                return;
            }
            Handler main = new Handler(Looper.getMainLooper());
            // Both listeners are called without a null check, so a load with no onLoad or onError
            // listener throws on the main thread here, whereas the library skips an unset listener
            // and logs the error.
            new Thread(() -> {
                try (PDDocument document = PDDocument.load(file, password == null ? "" : password)) {
                    int count = document.getNumberOfPages();
                    main.post(() -> onLoadListener.loadComplete(count));
                } catch (Exception e) {
                    main.post(() -> onErrorListener.onError(e));
                }
            }).start();
        }
    }
}
