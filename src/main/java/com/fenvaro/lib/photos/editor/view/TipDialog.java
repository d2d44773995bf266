package com.fenvaro.lib.photos.editor.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.appcompat.app.AlertDialog;

import dialog.ConfirmListener;

/**
 * A tip with a title and a message. The confirm button reports to listener.onConfirm, the cancel
 * button (shown only with showCancel) to listener.onCancel. An iconRes or confirmColor of -1 keeps
 * the theme's default; an empty confirmText keeps the default OK label.
 */
public class TipDialog extends AlertDialog {
    public ConfirmListener listener;

    public TipDialog(Context context, int iconRes, int titleColor, String title, String message,
                     boolean showCancel, boolean cancelOnTouchOutside, String confirmText,
                     int confirmColor, boolean cancelable) {
        super(context);
        if (iconRes != -1) {
            setIcon(iconRes);
        }
        if (title != null) {
            SpannableString styled = new SpannableString(title);
            styled.setSpan(new ForegroundColorSpan(titleColor), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            setTitle(styled);
        }
        setMessage(message);
        CharSequence okLabel = TextUtils.isEmpty(confirmText) ? context.getString(android.R.string.ok) : confirmText;
        setButton(DialogInterface.BUTTON_POSITIVE, okLabel, (dialog, which) -> {
            if (listener != null) listener.onConfirm();
        });
        if (showCancel) {
            setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (dialog, which) -> {
                if (listener != null) listener.onCancel();
            });
        }
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelOnTouchOutside);
        if (confirmColor != -1) {
            setOnShowListener(d -> getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(confirmColor));
        }
    }
}
