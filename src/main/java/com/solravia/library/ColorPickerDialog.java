/*
 * Builds an AlertDialog that holds an AlphaSetter above a ColorSwatchView. create links picker and
 * swatch both ways. The setters configure either the picker or the AlertDialog.Builder, and build
 * puts the two views into a vertical layout as the dialog's content. Button callbacks receive the
 * picker's color at the moment of the click.
 */
package com.solravia.library;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

public class ColorPickerDialog {

    public interface OnColorChanged { void onColorChanged(int color); }

    public interface OnPositive { void onClick(DialogInterface dialog, int color, Integer[] allColors); }

    public interface OnNegative { void onClick(DialogInterface dialog, int color); }

    public AlertDialog.Builder builder;
    public AlphaSetter picker;
    public ColorSwatchView swatch;

    public static ColorPickerDialog create(Context context) {
        ColorPickerDialog d = new ColorPickerDialog();
        d.builder = new AlertDialog.Builder(context);
        d.picker = new AlphaSetter(context);
        d.swatch = new ColorSwatchView(context);
        // The swatch is linked to the picker, and the picker is linked back to the swatch, so a
        // pick updates the swatch.
        d.swatch.setColorPicker(d.picker);
        d.picker.swatch = d.swatch;
        return d;
    }

    public void setTitle(String title) {
        builder.setTitle(title);
    }

    public void setInitialColor(int color) {
        // The color is written directly, so neither the listener nor a redraw of the picker runs.
        picker.color = color;
        swatch.setColor(color);
    }

    /** FLOWER is the only style. */
    public void setStyle(AlphaSetter.ColorStyle style) {
    }

    /**
     * This rebuilds the colors array; a later pick uses the new array, with 4 * columns entries.
     */
    public void setColumns(int columns) {
        picker.setColumns(columns);
    }

    public void setOnColorChanged(OnColorChanged listener) {
        // This must be set before the user taps, because pick calls the listener without a null
        // check.
        picker.listener = listener;
    }

    public void setPositiveButton(String text, OnPositive l) {
        // picker.color is read when the button is clicked, so the callback gets the latest pick
        // and alpha rather than the color at setup time.
        builder.setPositiveButton(text, (d, w) -> l.onClick(d, picker.color, picker.colors));
    }

    public void setNegativeButton(String text, OnNegative l) {
        builder.setNegativeButton(text, (d, w) -> l.onClick(d, picker.color));
    }

    /**
     * The picker and swatch are added as children here. A view can have only one parent, so build
     * is meant to be called once per dialog.
     */
    public AlertDialog build() {
        LinearLayout layout = new LinearLayout(builder.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(picker);
        layout.addView(swatch);
        return builder.setView(layout).create();
    }
}
