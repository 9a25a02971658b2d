/*
 * Horizontal bar view that subclasses fill with a gradient and mark with an indicator. Its height
 * is barSize plus a handleRadius margin above and below. After each size change the bar bitmap is
 * rebuilt: updateShader runs first, then updateBar erases the bitmap and calls drawAlphaGradient.
 * Touches map x to value in 0..1, pass it to onAlphaChanged and redraw. The indicator is drawn at
 * the same mapping in reverse.
 */
package com.solravia.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

public abstract class ColorPickerBase extends View {

    public int barSize, handleRadius;
    public float value = 1f;
    public Bitmap bitmap;

    public ColorPickerBase(Context context) {
        super(context);
        float d = getResources().getDisplayMetrics().density;
        // Sizes are in dp scaled to pixels; at density 2 this gives barSize 48 and handleRadius
        // 28, so the view is 104 px high.
        barSize = (int) (24 * d);
        handleRadius = (int) (14 * d);
    }

    public void updateShader() {
    }

    public void updateBar() {
        bitmap.eraseColor(0);
        drawAlphaGradient(new Canvas(bitmap));
    }

    public abstract void drawAlphaGradient(Canvas canvas);

    public abstract void drawIndicator(Canvas canvas, float x, float y);

    public abstract void onAlphaChanged(float alpha);

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthSpec), barSize + 2 * handleRadius);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The bar is inset by handleRadius on each side so the indicator fits at both ends. Width
        // w must exceed 2 * handleRadius, since createBitmap needs a positive width.
        bitmap = Bitmap.createBitmap(w - 2 * handleRadius, barSize, Bitmap.Config.ARGB_8888);
        updateShader();
        updateBar();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // So CLEAR clears only the bar.
        int s = canvas.saveLayer(null, null);
        canvas.drawBitmap(bitmap, handleRadius, handleRadius, null);
        drawIndicator(canvas, handleRadius + value * bitmap.getWidth(), getHeight() / 2f);
        canvas.restoreToCount(s);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Every touch action moves value, not only the lift. Worked example with bitmap width 1000
        // and handleRadius 28: x = 528 gives 0.5, and x below 28 is clamped to 0.
        value = Math.max(0f, Math.min(1f, (e.getX() - handleRadius) / bitmap.getWidth()));
        onAlphaChanged(value);
        invalidate();
        return true;
    }
}
