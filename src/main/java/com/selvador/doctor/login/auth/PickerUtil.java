/*
 * Shows a bottom-anchored, full-width dialog holding a wheel picker filled with the given strings.
 * Cancel closes the dialog; Sure passes the dialog and the picker's selected text to the listener.
 */
package com.selvador.doctor.login.auth;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.selvador.doctor.R;
import com.selvador.doctor.common.view.PickerView;

import java.util.List;

/**
 * 底部滚轮单选框：选中中间一项，点“确定”回调选中的文字
 */
public class PickerUtil {

    public interface PickerSureClickListener {
        /**
         * Receives the open dialog, so the listener decides when to dismiss it.
         */
        void onClickSure(AlertDialog alertDialog, String data);
    }

    public static void showPickerDialog(Activity activity, List<String> data, final PickerSureClickListener listener) {
        View viewMain = LayoutInflater.from(activity).inflate(R.layout.dialog_picker_sure, null);
        final PickerView picker = (PickerView) viewMain.findViewById(R.id.minute_pv);
        picker.setData(data);
        // Content is set after show, since AlertDialog installs its own layout when first shown
        // and would replace a view set earlier.
        final AlertDialog alertDialog = new AlertDialog.Builder(activity, R.style.dialogOperate).show();
        alertDialog.setContentView(viewMain);
        Window window = alertDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Widens the window to the screen width; the gravity above pins it to the bottom edge.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        viewMain.findViewById(R.id.tv_canser).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
        viewMain.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sure does not close the dialog itself; the listener must dismiss it.
                listener.onClickSure(alertDialog, picker.getSelectedText());
            }
        });
    }
}
