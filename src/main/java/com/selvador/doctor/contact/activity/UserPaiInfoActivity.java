/*
 * Shows a patient's details passed in as a serialized PatientResp.DataBean: name, phone, address,
 * sex, birth date and head image. onCreate reads the key and data from the intent. Only for keys
 * 1, 4, 5, 6 and 7 does it set the layout, bind the views in initView and fill them in updateData.
 * initView also builds a popup menu whose delete entry shows a toast when clicked.
 */
package com.selvador.doctor.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vallalor.common.utils.Utils;
import com.vallalor.common.widget.layout.RippleView;
import com.selvador.doctor.R;
import com.selvador.doctor.common.utils.ToastUtils;
import com.selvador.doctor.common.utils.UIUtils;
import com.selvador.doctor.common.utils.UserUtil;
import com.selvador.doctor.common.view.ActionView;
import com.selvador.doctor.contact.activity.resp.PatientResp;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.uikit.common.activity.TActionBarActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

public class UserPaiInfoActivity extends TActionBarActivity {
    private static final String EXTRA_KEY = "EXTRA_KEY";
    private static final String EXTRA_DATA = "EXTRA_DATA";
    private int key;
    private String data;
    private PopupWindow mPopupWindow;
    private RippleView viewBack;
    private ActionView viewAction;
    private TextView tv_pati_name, tv_pati_phone, tv_nick_name, tv_pati_sex, tv_pati_birth;
    private RoundedImageView iv_pati_head;
    PatientResp.DataBean patient;
    public static final int REQUEST_CODE = 1000;

    /**
     * data must be Serializable, since parseIntent reads it back with getSerializableExtra.
     */
    public static final void startActivity(Context context, int key, PatientResp.DataBean data, boolean conform) {
        Intent intent = new Intent();
        intent.setClass(context, UserPaiInfoActivity.class);
        intent.putExtra(EXTRA_KEY, key);
        intent.putExtra(EXTRA_DATA, data);
        intent.putExtra("conform", conform);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("患者详情");
        parseIntent();
        // Any other key, including -1 when the extra is missing, leaves the activity without the
        // patient layout and with no views bound.
        if (key == 1 || key == 4 || key == 5 || key == 6 || key == 7) {

            setContentView(R.layout.user_pai_info);
            initView();
            // A null patient leaves the layout's default texts in place.
            if (patient != null) {
                updateData();
            }
        }
    }

    private void updateData() {
        tv_pati_name.setText(patient.getFullname());
        tv_pati_phone.setText(patient.getPhone());
        // The patient's address is the text placed in the tv_nick_name view.
        tv_nick_name.setText(patient.getAddress());
        tv_pati_sex.setText(com.selvador.doctor.common.utils.UserUtil.getSex(patient.getSex()));
        // The birth date is shown as year, month and day, each followed by its Chinese unit
        // character.
        tv_pati_birth.setText(Utils.changeDate(patient.getBirthDate(), "yyyy年MM月dd日"));
        // An empty image address skips loading, so the layout's default head image remains.
        if (!Utils.isEmpty(patient.getDisplayImage())) {
            ImageLoader.getInstance().displayImage(patient.getDisplayImage(), iv_pati_head, UIUtils.options);
        }
    }

    private void initView() {

        // 初始化菜单布局
        View view = getLayoutInflater().inflate(R.layout.layout_popupwindow, null);
        // 初始化按钮并且设置监听
        LinearLayout ll_pai_del = (LinearLayout) view.findViewById(R.id.ll_pai_del);
        ll_pai_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.askToast(UserPaiInfoActivity.this, "点击删除按钮！");
            }
        });
        // The last argument makes the popup focusable, so it takes key and touch events while
        // shown.
        mPopupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A background drawable is set so that outside touches can dismiss the popup. A transparent
        // colour keeps it invisible.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // These lookups depend on the layout set in onCreate; before setContentView, findViewById
        // would return null.
        viewBack = (RippleView) findViewById(R.id.viewBack);
        viewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title_bar_text = (TextView) findViewById(R.id.title_bar_text);
        title_bar_text.setText("患者详情");
        tv_pati_name = (TextView) findView(R.id.tv_pati_name);
        tv_pati_phone = (TextView) findView(R.id.tv_pati_phone);
        tv_nick_name = (TextView) findView(R.id.tv_nick_name);
        tv_pati_sex = (TextView) findView(R.id.tv_pati_sex);
        tv_pati_birth = (TextView) findView(R.id.tv_pati_birth);
        iv_pati_head = (RoundedImageView) findView(R.id.iv_pati_head);

    }

    @Override
    public void onBackPressed() {
        // Hides the soft keyboard before the normal back handling closes the screen.
        showKeyboard(false);
        super.onBackPressed();
    }


    private void parseIntent() {
        // -1 is the fallback when no key was passed, and it is not among the keys onCreate
        // accepts.
        key = getIntent().getIntExtra(EXTRA_KEY, -1);
        patient = (PatientResp.DataBean) getIntent().getSerializableExtra(EXTRA_DATA);

    }
}
