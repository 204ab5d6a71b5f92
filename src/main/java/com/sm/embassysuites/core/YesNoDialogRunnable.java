/*
 * Builds and shows a Yes/No alert with the app name as title. Because it touches views, it runs on
 * the UI thread; CommonUtils.showYesNoDialog posts it with runOnUiThread. Yes hands this
 * runnable's context and type to DialogButtonListener. No has an empty handler, so it only closes
 * the dialog.
 */
package com.sm.embassysuites.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.sm.embassysuites.R;

public final class YesNoDialogRunnable implements Runnable {
    public final Context context;
    public final String message;
    public final int type;

    public YesNoDialogRunnable(final Context context, final String message, final int type) {
        this.context = context;
        this.message = message;
        this.type = type;
    }

    @Override
    public void run() {
        final AlertDialog alertDialog = new AlertDialog.Builder(context)
                .create();
        alertDialog.setTitle(context.getResources().getString(R.string.app_name));
        alertDialog.setMessage(message);
        // The listener receives this runnable and the dialog itself, so it can read type and
        // context and disable the pressed button.
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                context.getResources().getString(R.string.dialog_yes_button), new DialogButtonListener(this, alertDialog));

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
                context.getResources().getString(R.string.dialog_no_button), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                    }
                });

        alertDialog.show();
    }
}
