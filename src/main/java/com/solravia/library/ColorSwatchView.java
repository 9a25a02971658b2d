/*
 * Draws an alpha slider for one fixed color and passes alpha changes to an AlphaSetter. setColor
 * stores the color and its alpha in the inherited value, which drawIndicator treats as a 0..1
 * fraction. The bar is a checkerboard under stripes of that color that grow more opaque to the
 * right. The handle is a hole erased in the bar and filled with the color at the current alpha.
 */
package com.solravia.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;

public class ColorSwatchView extends ColorPickerBase {

    public int color;
    public Paint clearPaint;
    public Paint checkerPaint = PaintFactory.builder().build();
    public Paint alphaPaint = PaintFactory.builder().build();
    public Paint circlePaint = PaintFactory.builder().build();

    public AlphaSetter colorPicker;

    public ColorSwatchView(Context context) {
        super(context);

        PaintFactory.PaintBuilder clearPaintBuilder = PaintFactory.builder();
        clearPaintBuilder.setColor(Color.WHITE);
        clearPaintBuilder.setXfermode(PorterDuff.Mode.CLEAR);
        clearPaint = clearPaintBuilder.build();
    }

    @Override
    public void updateShader() {
        super.updateShader();
        // The checker tile is half the bar size and is rebuilt whenever the base shader is
        // rebuilt.
        checkerPaint.setShader(PaintFactory.createCheckerShader(barSize / 2));
    }

    @Override
    public void onAlphaChanged(float alpha) {

        // Stays a no-op until setColorPicker has been called.
        if (colorPicker != null)
            colorPicker.setAlphaValue(alpha);

    }

    @Override
    public void drawAlphaGradient(Canvas canvas) {
        int w = canvas.getWidth();
        float h = canvas.getHeight();
        canvas.drawRect(0f, 0f, w, h, checkerPaint);
        // Stripe width is at least 2 px and grows by 1 px per 256 px of width, e.g. w=1024 gives 4
        // px stripes.
        int steps = Math.max(2, w / 256);
        for (int i = 0; i <= w; i += steps) {
            float x = i;
            alphaPaint.setColor(color);
            // Alpha rises with x, e.g. with w=512 the stripe at x=256 gets round(256/511*255)=128.
            alphaPaint.setAlpha(Math.round((x / (w - 1)) * 255f));
            canvas.drawRect(x, 0f, x + steps, h, alphaPaint);
        }
    }

    @Override
    public void drawIndicator(Canvas canvas, float x, float y) {
        circlePaint.setColor(color);
        circlePaint.setAlpha(Math.round(value * 255f));
        // CLEAR erases the bar under the handle; the checkerboard goes under the color only when
        // it is not fully opaque.
        canvas.drawCircle(x, y, handleRadius, clearPaint);
        if (value < 1f)
            canvas.drawCircle(x, y, (handleRadius * 0.75f), checkerPaint);
        canvas.drawCircle(x, y, (handleRadius * 0.75f), circlePaint);
    }

    public void setColor(int c) {
        color = c;
        value = ColorUtils.getAlpha(c);
        // Before a bitmap exists, the values are only stored and are drawn later.
        if (bitmap != null) {
            updateBar();
            invalidate();
        }
    }

    public void setColorPicker(AlphaSetter colorPicker) {
        this.colorPicker = colorPicker;
    }

}
