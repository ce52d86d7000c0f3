/*
 * Activity that uses the about layout. Every callback is empty, and the response callback always
 * returns false, so the screen has no behaviour of its own.
 */
package com.selvador.doctor.message.vo;

import android.view.View;

import com.vallalor.common.bean.resp.BaseResp;
import com.selvador.doctor.R;
import com.selvador.doctor.common.view.BaseActivity;
import com.lidroid.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_about)
public class MessageActivity extends BaseActivity {

    @Override
    public void addAction() {

    }

    @Override
    protected boolean callBack(BaseResp responseBean) {
        return false;
    }

    @Override
    public void call(int what, Object... objects) {

    }

    @Override
    public void onClick(View v) {

    }
}
