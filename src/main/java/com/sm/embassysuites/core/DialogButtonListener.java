/*
 * Handles the Yes button of the dialog built by YesNoDialogRunnable. It disables the pressed
 * button and then calls back into the activity chosen by the runnable's type.
 */
package com.sm.embassysuites.core;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.sm.embassysuites.view.CreateServiceTicketStep1Activity;
import com.sm.embassysuites.view.CreateServiceTicketStep3Activity;
import com.sm.embassysuites.view.HomeActivity;

public class DialogButtonListener implements DialogInterface.OnClickListener {

    public final YesNoDialogRunnable runnable;
    public final AlertDialog dialog;


    public DialogButtonListener(final YesNoDialogRunnable runnable, final AlertDialog dialog) {
        this.runnable = runnable;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        // Disables the pressed button before acting on it.
        dialog.getButton(which).setEnabled(false);

        // Each type casts the runnable's context to a specific activity: LOGOUT to HomeActivity,
        // CLOSE to CreateServiceTicketStep1Activity and DISCARD_TICKET to
        // CreateServiceTicketStep3Activity. Other types do nothing.
        if (runnable.type == Constant.LOGOUT) {
            ((HomeActivity) runnable.context).redirectToLogin();
        }
        if (runnable.type == Constant.CLOSE) {
            ((CreateServiceTicketStep1Activity) runnable.context).redirectToHomeScreen();
        }

        if (runnable.type == Constant.DISCARD_TICKET) {
            ((CreateServiceTicketStep3Activity) runnable.context).returnToHomeScreen();

        }
    }

}
