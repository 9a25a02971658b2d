/*
 * Robolectric test of the theme color setting in ActivitySetting. It opens the color dialog and
 * takes the AlphaSetter and the ColorSwatchView from the dialog's custom content. It then checks
 * that a tap picks a color, that the alpha bar changes only the alpha, and that nothing is saved
 * until the positive button, which saves the color opaque. Cancel keeps the saved color, and the
 * rate row starts the market: link.
 */
package com.developer.pdfreaderviewer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.solravia.library.AlphaSetter;
import com.solravia.library.ColorSwatchView;
import com.solravia.library.ThemePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ActivitySettingTest {

    static void touch(android.view.View view, int action, float x, float y) {
        // MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState;
        // dispatchTouchEvent sends the event through the view's normal touch handling.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void pickedColourWithItsAlphaBarIsSavedOpaqueAndCancelKeepsTheOld() {
        ActivitySetting activity = Robolectric.buildActivity(ActivitySetting.class).setup().get();
        ThemePrefs prefs = new ThemePrefs(activity);
        int before = prefs.getColor();
        activity.colorLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        AlphaSetter picker = (AlphaSetter) content.getChildAt(0);
        ColorSwatchView alphaBar = (ColorSwatchView) content.getChildAt(1);
        int accent = activity.getColor(R.color.colorAccent);
        // The dialog opens on colorAccent, not on the color saved in ThemePrefs.
        assertEquals(accent, picker.color);
        assertEquals(accent, alphaBar.color);

        float center = picker.getWidth() / 2f;
        // In spot, step is half the width / 4.5, which is width / 9, so this point is exactly the
        // centre of colors[0] (ring 1, angle 0).
        touch(picker, MotionEvent.ACTION_UP, center + picker.getWidth() / 9f, center);
        // pick keeps the previous alpha, so equality with colors[0], which is fully opaque, also
        // shows the accent's alpha was full.
        assertEquals(picker.colors[0].intValue(), picker.color);
        assertEquals(picker.color, alphaBar.color);
        // x = handleRadius is the start of the bar, which gives value 0 and an alpha of 0 in the
        // picker's color.
        touch(alphaBar, MotionEvent.ACTION_DOWN, alphaBar.handleRadius, 0);
        assertEquals(0f, alphaBar.value, 0f);
        assertEquals(0, Color.alpha(picker.color));
        // The view's full width lies past the end of the bar, so the value is clamped to the top
        // and alpha reaches 255.
        touch(alphaBar, MotionEvent.ACTION_MOVE, alphaBar.getWidth(), 0);
        assertEquals(255, Color.alpha(picker.color));
        touch(alphaBar, MotionEvent.ACTION_MOVE, alphaBar.handleRadius, 0);
        // Picking the same circle again after alpha went back to 0 leaves the bar at 0, and
        // ThemePrefs still holds the old color because nothing has been confirmed yet.
        touch(picker, MotionEvent.ACTION_UP, center + picker.getWidth() / 9f, center);
        assertEquals(0f, alphaBar.value, 0f);
        assertEquals(before, prefs.getColor());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int saved = prefs.getColor();
        // The positive button saves the RGB with full alpha, even though the alpha picked last was
        // 0.
        assertEquals(picker.colors[0] | 0xFF000000, saved);
        assertEquals(saved, ((ColorDrawable) activity.colorText.getBackground()).getColor());
        assertEquals(saved, activity.getWindow().getStatusBarColor());

        activity.colorLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog second = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancel on a fresh dialog leaves the saved color as it was.
        second.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(saved, prefs.getColor());

        activity.rateLayout.performClick();
        // In the test there is an activity for the market: scheme, so the first intent is the one
        // recorded.
        assertEquals("market://details?id=com.developer.pdfreaderviewer",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
