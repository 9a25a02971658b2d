/*
 * Makes anti-aliased Paints through a small builder, and makes a checkerboard BitmapShader.
 */
package com.solravia.library;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

public class PaintFactory {

    public static PaintBuilder builder() {
        return new PaintBuilder();
    }

    public static class PaintBuilder {
        public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public void setColor(int color) {
            paint.setColor(color);
        }

        public void setXfermode(PorterDuff.Mode mode) {
            paint.setXfermode(new PorterDuffXfermode(mode));
        }

        public Paint build() {
            // The same Paint instance is returned on every call, so later setter calls on the
            // builder change a Paint that was already handed out.
            return paint;
        }
    }

    public static Shader createCheckerShader(int size) {
        int g = 0xFFCCCCCC, w = -1;
        // A 2x2 bitmap with light grey on one diagonal and white on the other. Scaling it to 2 *
        // size without filtering gives square cells of size px with hard edges; size 8 gives a 16
        // px tile that REPEAT tiles both ways.
        Bitmap b = Bitmap.createBitmap(new int[]{g, w, w, g}, 2, 2, Bitmap.Config.ARGB_8888);
        return new BitmapShader(Bitmap.createScaledBitmap(b, 2 * size, 2 * size, false),
                Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    }
}
