/*
 * Builds and shows dialogs for one context. These are an OK/Cancel confirm whose clicks go to
 * OnAlertDialogListener along with the dialog and the button, a styled variant that shows itself,
 * a two-choice list and a progress dialog that cannot be cancelled. The create methods return the
 * dialog unshown, and the caller must show it.
 */
package com.cmstopcloud.librarys.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * 对话框：确认、选项与进度
 */
public class DialogUtils {
    private final Context context;

    private DialogUtils(Context context) {
        this.context = context;
    }

    /**
     * Each call makes a new object bound to the given context; nothing is cached.
     */
    public static DialogUtils getInstance(Context context) {
        return new DialogUtils(context);
    }

    /** 确认对话框（未显示）；按钮文字为空时用“确定”“取消” */
    public Dialog createAlertDialog(String title, String message, String positive, String negative,
                                    final OnAlertDialogListener listener) {
        // A one-slot array lets the click handlers reach the dialog, which exists only once
        // create() has run.
        final AlertDialog[] dialog = new AlertDialog[1];
        // A null button text falls back to the platform's ok and cancel strings; an empty string
        // is kept as is.
        dialog[0] = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(positive != null ? positive : context.getString(android.R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                // getButton(which) maps the clicked BUTTON_POSITIVE or
                                // BUTTON_NEGATIVE back to its Button; listener must be non-null
                                // when a click happens.
                                listener.onPositiveClick(dialog[0], dialog[0].getButton(which));
                            }
                        })
                .setNegativeButton(negative != null ? negative : context.getString(android.R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                listener.onNegativeClick(dialog[0], dialog[0].getButton(which));
                            }
                        }).create();
        return dialog[0];
    }

    /**
     * 显示确认对话框；params 可带 messageBold、positiveBold、negativeBold（Boolean）与 positiveColor、negativeColor（颜色值）
     */
    public Dialog showFiveAlertDialog(int message, int positive, int negative, Bundle params, OnAlertDialogListener listener) {
        // The title is null, so only the message appears above the buttons.
        AlertDialog dialog = (AlertDialog) createAlertDialog(null, context.getString(message), context.getString(positive),
                context.getString(negative), listener);
        // The buttons exist only once the dialog is shown, so styling must come after show().
        dialog.show();
        style(dialog.getButton(DialogInterface.BUTTON_POSITIVE), params, "positive");
        style(dialog.getButton(DialogInterface.BUTTON_NEGATIVE), params, "negative");
        return dialog;
    }

    /**
     * params must be non-null. A Color entry must be an Integer color value, and a Bold entry that
     * is missing or not TRUE resets the button to the default typeface.
     */
    private static void style(Button button, Bundle params, String name) {
        if (params.containsKey(name + "Color")) {
            button.setTextColor((Integer) params.getSerializable(name + "Color"));
        }
        button.setTypeface(Boolean.TRUE.equals(params.getSerializable(name + "Bold")) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    /** 显示两个选项（如拍照、相册），选中的序号交给 listener */
    public Dialog showAlertDialogOption(String first, String second, boolean cancelable,
                                        final OnAlertDialogOptionListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context).setCancelable(cancelable)
                .setItems(new String[]{first, second}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // which is 0 for first and 1 for second.
                        listener.onClickOption(which);
                    }
                }).create();
        dialog.show();
        return dialog;
    }

    /** 进度对话框（未显示） */
    public Dialog createProgressDialog(String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        // Neither the back key nor a touch outside can dismiss it, so the caller must dismiss it.
        dialog.setCancelable(false);
        return dialog;
    }

    public interface OnAlertDialogListener {
        void onPositiveClick(Dialog dialog, View view);

        void onNegativeClick(Dialog dialog, View view);
    }

    public interface OnAlertDialogOptionListener {
        void onClickOption(int option);
    }
}
