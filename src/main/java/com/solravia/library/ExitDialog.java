/*
 * The constructor builds and shows the dialog at once; the ExitDialog object keeps no state.
 */
package com.solravia.library;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/**
 * Asks before leaving: yes finishes the activity, no closes the dialog.
 */
public class ExitDialog {

    public ExitDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("Do you want to exit?")
                .setPositiveButton("Yes", (dialog, which) -> activity.finish())
                .setNegativeButton("No", (dialog, which) -> dialog.dismiss())
                .show();
    }
}
