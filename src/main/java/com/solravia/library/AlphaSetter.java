/*
 * Draws colored circles in four rings around the centre of a square view, and a tap chooses one.
 * setColumns fills colors, spot places each circle, onDraw paints them, and onTouchEvent picks the
 * circle whose centre is nearest to where the finger lifts. pick takes the new RGB, keeps the
 * alpha already in color, and pushes the result to listener and swatch, so both must be set before
 * the first tap.
 */
package com.solravia.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * The colors to pick from; a tap picks the nearest one and keeps the current alpha.
 */
public class AlphaSetter extends View {

    public enum ColorStyle { FLOWER }

    public Integer[] colors;
    public int color;
    public ColorSwatchView swatch;
    public ColorPickerDialog.OnColorChanged listener;
    public Paint paint = PaintFactory.builder().build();

    public AlphaSetter(Context context) {
        super(context);
        setColumns(12);
    }

    public void setColumns(int n) {
        // Ring k = i / n gets saturation .7 + .1k and value 1 - .2k, and i % n sets the hue in
        // steps of 360 / n. With n = 12, i = 13 gives hue 30, saturation .8 and value .8.
        // HSVToColor makes every entry fully opaque.
        colors = new Integer[4 * n];
        for (int i = 0; i < 4 * n; i++)
            colors[i] = Color.HSVToColor(new float[]{360f * (i % n) / n, .7f + .1f * (i / n), 1 - .2f * (i / n)});
    }

    public void setAlphaValue(float alpha) {
        // Shift binds tighter than & and |, so this is (color & 0xFFFFFF) | (round(alpha * 255) <<
        // 24). alpha is taken in 0..1; for example 0.5 gives a top byte of 0x80.
        color = color & 0xFFFFFF | Math.round(alpha * 255) << 24;
    }

    /** Picks colors[index], keeping the alpha. */
    public void pick(int index) {
        color = colors[index] & 0xFFFFFF | color & 0xFF000000;
        listener.onColorChanged(color);
        swatch.setColor(color);
        invalidate();
    }

    /** Centre x, y and radius of the circle of colors[i]: rings of n circles around the middle. */
    float[] spot(int i) {
        // r is the 1-based ring. The angle uses i rather than i % n, which only adds whole turns.
        // Worked example with width 900, n = 12, i = 13: c = 450, step = 100, r = 2, angle 390 =
        // 30 degrees, centre about (623.2, 550), radius 100 * min(.4, 5/12) = 40.
        int n = colors.length / 4, r = i / n + 1;
        float c = getWidth() / 2f, step = c / 4.5f;
        double a = 2 * Math.PI * i / n;
        return new float[]{c + step * r * (float) Math.cos(a), c + step * r * (float) Math.sin(a),
                step * Math.min(.4f, 2.5f * r / n)};
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int s = MeasureSpec.getSize(widthSpec);
        setMeasuredDimension(s, s);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < colors.length; i++) {
            float[] p = spot(i);
            paint.setColor(colors[i]);
            // The picked color (same RGB) is drawn larger.
            canvas.drawCircle(p[0], p[1], (colors[i] ^ color) << 8 == 0 ? p[2] * 1.25f : p[2], paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Only the lift picks a color. Returning true for every event keeps the gesture coming to
        // this view, so the ACTION_UP arrives. The strict < keeps the lowest index on a tie, and
        // every tap picks some circle, however far away it lands.
        if (e.getAction() == MotionEvent.ACTION_UP) {
            int best = 0;
            for (int i = 0; i < colors.length; i++)
                if (dist(i, e) < dist(best, e))
                    best = i;
            pick(best);
        }
        return true;
    }

    double dist(int i, MotionEvent e) {
        float[] p = spot(i);
        return Math.hypot(p[0] - e.getX(), p[1] - e.getY());
    }
}
