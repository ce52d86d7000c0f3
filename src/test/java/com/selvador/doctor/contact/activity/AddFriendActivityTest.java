/*
 * Runs the whole app through AppHost: logs in as a doctor, waits for the profile data, and taps
 * the home add button. The add-friend screen must show the doctor's name, hospital and a QR image.
 * The phone search is then tried twice: an unknown number gives a not-found toast, and a known one
 * opens FriendInfoActivity for that patient's account.
 */
package com.selvador.doctor.contact.activity;

import static org.junit.Assert.*;

import android.widget.ImageView;

import com.selvador.doctor.AppHost;
import com.selvador.doctor.R;
import com.selvador.doctor.login.LoginActivityTest;
import com.selvador.doctor.my.DoctorMyFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddFriendActivityTest {

    @Before
    public void setUp() {
        // Clears AppHost's static state so each test starts a fresh app run.
        AppHost.reset();
    }

    @Test
    public void showsTheDoctorsCardAndFindsPatientsByPhone() throws Exception {
        AppHost host = new AppHost(false);
        LoginActivityTest.login(host, "13800000001");
        // DoctorMyFragment.data becoming non-null marks the doctor's profile as loaded, which the
        // card below needs.
        host.until(() -> DoctorMyFragment.data != null);
        Thread.sleep(1001); // home buttons ignore taps within a second
        host.click(R.id.home_btn_add);
        AddFriendActivity add = host.waitFor(AddFriendActivity.class);
        assertEquals("张明", AppHost.texts(add.findViewById(R.id.tv_contact_docname)));
        assertEquals("北京市第一眼科医院", AppHost.texts(add.findViewById(R.id.tv_contact_docloc)));
        // The QR image is set later than the text, so the test waits for a drawable.
        host.until(() -> ((ImageView) add.findViewById(R.id.img_contact_docqrcode)).getDrawable() != null);

        host.type(R.id.et_contact_search, "13900000099");
        host.click(R.id.btn_contact_search);
        host.waitForToast("该患者不存在");
        host.type(R.id.et_contact_search, "13900000001");
        host.click(R.id.btn_contact_search);
        FriendInfoActivity profile = host.waitFor(FriendInfoActivity.class);
        // The search result opens the profile by the patient's account id, not by phone.
        assertEquals("p1001", profile.getIntent().getStringExtra("account"));
    }
}
