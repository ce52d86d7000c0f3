/*
 * Opens the intro editor with an existing summary extra and checks that the text box is prefilled.
 * It saves new text and checks the result: code 2 with the new summary. It then fetches the doctor
 * detail directly through ProfileTestSupport.send to confirm the server stored the summary.
 */
package com.selvador.doctor.my.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.selvador.doctor.ProfileTestSupport;
import com.selvador.doctor.R;
import com.selvador.doctor.TestSupport;
import com.selvador.doctor.common.service.Service;
import com.selvador.doctor.my.bean.resp.UserResp;
import com.vallalor.common.bean.req.BaseReqData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateIntroActivityTest {

    @Test
    public void savesAndReturnsTheSummary() throws Exception {
        ProfileTestSupport.signIn();
        Intent it = new Intent().putExtra("summary", "旧简介");
        UpdateIntroActivity a = Robolectric.buildActivity(UpdateIntroActivity.class, it).setup().get();
        EditText text = a.findViewById(R.id.textViewVerInfo);
        assertEquals("旧简介", text.getText().toString());
        text.setText("从事眼科临床工作二十年，擅长白内障与青光眼诊治");
        a.findViewById(R.id.viewAction).performClick();
        TestSupport.waitUntil(a::isFinishing);
        // The result code is 2, not Activity.RESULT_OK.
        assertEquals(2, shadowOf(a).getResultCode());
        assertEquals("从事眼科临床工作二十年，擅长白内障与青光眼诊治", shadowOf(a).getResultIntent().getStringExtra("summary"));
        // The summary is re-read from the doctor detail endpoint, so the check does not rely only
        // on the result extra.
        UserResp me = (UserResp) ProfileTestSupport.send(Service.AddrInerf.DOCTOR_DETAIL.getAddr(), new BaseReqData());
        assertEquals("从事眼科临床工作二十年，擅长白内障与青光眼诊治", me.getData().getSummary());
    }
}
