/*
 * Converts a packed color's alpha byte to a 0..1 float.
 */
package com.solravia.library;

import android.graphics.Color;

public class ColorUtils {

    public static float getAlpha(int color) {
        // For example, alpha 0x80 gives 128 / 255, about 0.502.
        return Color.alpha(color) / 255f;
    }
}
