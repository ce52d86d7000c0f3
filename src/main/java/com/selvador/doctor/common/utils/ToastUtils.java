/*
 * The public overloads fill in the values they omit: no title, "取消"/"确定" buttons and cancelable
 * true. Each then delegates to one of two private builders. These create the dialog, attach the
 * button handlers, show it, and return it already visible. A click passes the dialog itself to the
 * listener, which may be null.
 */
package com.selvador.doctor.common.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;

/**
 * 提示对话框：左“取消”右“确定”的询问框，和只有“确定”的提示框；信息可含 html
 */
public class ToastUtils {

    /**
     * clickLeft is called for the negative button and clickRight for the positive one. Each gets
     * the dialog so the handler can still reach it.
     */
    public interface ToalstListener {
        void clickLeft(AlertDialog dialog);

        void clickRight(AlertDialog dialog);
    }

    /**
     * clickSure is called for the single positive button, with the dialog passed in.
     */
    public interface ToalstSingleListener {
        void clickSure(AlertDialog dialog);
    }

    public static AlertDialog askToast(Context context, String msg) {
        return askToast(context, null, msg, null, new String[]{"取消", "确定"}, true);
    }

    public static AlertDialog askToast(Context context, String msg, ToalstListener listener) {
        return askToast(context, null, msg, listener, new String[]{"取消", "确定"}, true);
    }

    /** btnTexts：左、右按钮文字 */
    public static AlertDialog askToast(Context context, String msg, ToalstListener listener, String[] btnTexts) {
        // btnTexts needs at least two entries; a shorter array throws
        // ArrayIndexOutOfBoundsException while the buttons are set up.
        return askToast(context, null, msg, listener, btnTexts, true);
    }

    public static AlertDialog askToast(Context context, String title, String msg, ToalstListener listener) {
        return askToast(context, title, msg, listener, new String[]{"取消", "确定"}, true);
    }

    public static AlertDialog askToast(Context context, String title, String msg, ToalstListener listener,
                                       boolean cancelable) {
        // The only ask overload that lets the caller make the dialog non-cancelable.
        return askToast(context, title, msg, listener, new String[]{"取消", "确定"}, cancelable);
    }

    private static AlertDialog askToast(Context context, String title, String msg, final ToalstListener listener,
                                        String[] btnTexts, boolean cancelable) {
        // Buttons are set on the created dialog, not on the builder, so the handlers can capture
        // this same dialog instance.
        final AlertDialog dialog = builder(context, title, msg, cancelable).create();
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, btnTexts[0], new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // With a null listener the button does nothing beyond the dialog's own dismissal.
                if (listener != null) listener.clickLeft(dialog);
            }
        });
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, btnTexts[1], new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (listener != null) listener.clickRight(dialog);
            }
        });
        dialog.show();
        return dialog;
    }

    public static AlertDialog askToastSingle(Context context, String msg) {
        return askToastSingle(context, null, msg, true, null);
    }

    public static AlertDialog askToastSingle(Context context, String msg, ToalstSingleListener listener) {
        return askToastSingle(context, null, msg, true, listener);
    }

    public static AlertDialog askToastSingle(Context context, String msg, boolean cancelable,
                                             ToalstSingleListener listener) {
        // Same single-button dialog, but with cancelable chosen by the caller.
        return askToastSingle(context, null, msg, cancelable, listener);
    }

    public static AlertDialog askToastSingle(Context context, String title, String msg,
                                             ToalstSingleListener listener) {
        return askToastSingle(context, title, msg, true, listener);
    }

    private static AlertDialog askToastSingle(Context context, String title, String msg, boolean cancelable,
                                              final ToalstSingleListener listener) {
        final AlertDialog dialog = builder(context, title, msg, cancelable).create();
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (listener != null) listener.clickSure(dialog);
            }
        });
        dialog.show();
        return dialog;
    }

    private static AlertDialog.Builder builder(Context context, String title, String msg, boolean cancelable) {
        // The message is parsed as HTML, so tags such as <b> or <br> render, and a literal < or &
        // in plain text has to be escaped. A null message is passed through as null.
        return new AlertDialog.Builder(context).setTitle(title)
                .setMessage(msg == null ? null : Html.fromHtml(msg)).setCancelable(cancelable);
    }
}
