/*
 * Lets the user pick a role and a level and returns a role code and a level code to the caller.
 * Tapping either role row records that row's fixed role code and opens a bottom dialog whose wheel
 * lists the DoctorLevel values that pass a code filter. The wheel's current entry is kept in
 * levelName. The commit button turns it into a level code by matching DoctorLevel names.
 */
package com.selvador.doctor.login.auth;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.vallalor.common.bean.resp.BaseResp;
import com.selvador.doctor.R;
import com.selvador.doctor.common.view.BaseActivity;
import com.selvador.doctor.common.view.PickerView;
import com.lidroid.xutils.view.annotation.ContentView;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_auth_role_list)
public class RoleListActivity extends BaseActivity {


    /**
     * Wheel entries, rebuilt from scratch each time the dialog opens.
     */
    List<String> data = new ArrayList<>();

    /**
     * The levels are listed in their enum declaration order, and each name is matched back to its
     * code on commit.
     */
    private DoctorLevel[] levels = DoctorLevel.values();

    /**
     * roleCode stays null until a role row is tapped; levelName is set when the dialog opens and
     * updated as the wheel moves.
     */
    private String roleCode;
    private String levelName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择认证角色");
    }

    @Override
    public void call(int id, Object... args) {

    }

    @Override
    protected boolean callBack(BaseResp responseBean) {
        return false;
    }

    @Override
    public void addAction() {
        addBackAction();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the role rows and the commit button are handled; other clicks fall through to
        // BaseActivity.
        switch (v.getId()) {
            case R.id.fl_doctor_eye:
                showPickerDialog(false);
                // The role code is recorded only when its row is tapped, and the level dialog is
                // always opened with the non-level filter.
                roleCode = "ykys";
                break;
            case R.id.fl_doctor_eye2:
                showPickerDialog(false);
                roleCode = "sqykys";
                break;
            case R.id.tv_commit:
                // Sends "doctorname" even when it is null, and adds "doctorlevel" only if a
                // DoctorLevel name equals levelName.
                Intent intent = new Intent();
                intent.putExtra("doctorname", roleCode);
                // Every match overwrites the extra, so with duplicate names the last matching
                // level wins.
                for (int i = 0; i < levels.length; i++) {
                    if (levels[i].getName().equals(levelName)) {
                        intent.putExtra("doctorlevel", levels[i].getCode());
                    }
                }
                // The result code is 1, not RESULT_OK.
                setResult(1, intent);
                finish();
                break;

        }
    }

    /**
     * The flag chooses the filter: true keeps levels whose code lacks "ys", false keeps those
     * lacking "j".
     */
    private void showPickerDialog(boolean islevel) {
        final View viewMain = LayoutInflater.from(RoleListActivity.this).inflate(R.layout.dialog_picker, null);
        PickerView levelPicker = (PickerView) viewMain.findViewById(R.id.minute_pv);
        data.clear();
        if (islevel) {
            for (int i = 0; i < levels.length; i++) {//只保留代码不含ys的级别
                if (!levels[i].getCode().contains("ys")) {
                    data.add(levels[i].toString());
                }
            }
        } else {
            for (int i = 0; i < levels.length; i++) {//只保留代码不含j的级别
                if (!levels[i].getCode().contains("j")) {
                    data.add(levels[i].toString());
                }
            }
        }
        // Preselects the middle entry, e.g. 5 entries give index 2. The filter must keep at least
        // one level, because get(0) on an empty list throws.
        final int index = data.size() / 2;
        levelName = data.get(index);
        levelPicker.setData(data);
        // Each wheel move overwrites levelName, so the last shown entry is what the commit button
        // uses.
        levelPicker.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {

                levelName = text;
            }
        });
        // The dialog is shown first so its window exists before the custom content is set.
        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(this, R.style.dialogOperate).show();

        alertDialog.setContentView(viewMain);
        Window window = alertDialog.getWindow();
        // Anchors the dialog to the bottom and stretches it to full width.
        window.setGravity(Gravity.BOTTOM);
        final WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        alertDialog.show();

        TextView tv_canser = (TextView) viewMain.findViewById(R.id.tv_canser);

        tv_canser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling only closes the dialog; levelName keeps its last value and roleCode
                // is already set.
                alertDialog.cancel();
            }
        });
    }
}
