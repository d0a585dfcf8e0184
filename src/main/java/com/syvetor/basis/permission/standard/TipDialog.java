/*
 * Shows a two-button alert with the given title and message, and runs the callback for whichever
 * button is pressed.
 */
package com.syvetor.basis.permission.standard;

import android.app.AlertDialog;
import android.content.Context;

public class TipDialog {
    private final Context context;

    public TipDialog(Context context) {
        this.context = context;
    }

    public void show(String title, String msg, Runnable onConfirm, Runnable onCancel) {
        // Both runnables must be non-null, or pressing that button throws; closing the dialog with
        // back or an outside touch runs neither.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onConfirm.run())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> onCancel.run())
                .show();
    }
}
