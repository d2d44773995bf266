package com.fenvaro.lib.photos.editor.view;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import dialog.ConfirmListener;

/**
 * Asks before leaving the editor. Confirm and cancel go to the listener; the confirm side is
 * expected to dismiss the dialog and finish the activity.
 */
public class ExitConfirmDialog extends AlertDialog {
    public ConfirmListener listener;

    public ExitConfirmDialog(Context context, CharSequence message) {
        super(context);
        setMessage(message);
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok), (dialog, which) -> {
            if (listener != null) listener.onConfirm();
        });
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (dialog, which) -> {
            if (listener != null) listener.onCancel();
        });
    }
}
