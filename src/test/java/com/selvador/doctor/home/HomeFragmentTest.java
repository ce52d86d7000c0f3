/*
 * Robolectric tests of the home page buttons through AppHost. A qualified doctor sees the banner
 * pages and patient count, and each button opens its own screen with a return to home in between.
 * An unqualified doctor gets a qualification dialog instead, and its positive button leads to the
 * auth screen.
 */
package com.selvador.doctor.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.selvador.doctor.AppHost;
import com.selvador.doctor.R;
import com.selvador.doctor.answeronline.activity.AnserOnlineMainActivity;
import com.selvador.doctor.consult.activity.ConsultMainActivity;
import com.selvador.doctor.contact.activity.AddFriendActivity;
import com.selvador.doctor.login.LoginActivityTest;
import com.selvador.doctor.login.auth.InformationAuthActivity;
import com.selvador.doctor.message.MessageListActivity;
import com.selvador.doctor.my.DoctorMyFragment;
import com.selvador.doctor.qrcode.QRScanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Before
    public void setUp() {
        AppHost.reset();
    }

    /** Taps a home button (they ignore taps within a second of the last one). */
    static void tap(AppHost host, int id) throws Exception {
        // 1001 ms is just over the one-second window, so every tap counts even when taps follow
        // each other in a loop.
        Thread.sleep(1001);
        host.click(id);
    }

    @Test
    public void bannerFromTheStandInAndButtonsOpenTheirScreens() throws Exception {
        AppHost host = new AppHost(false);
        HomeActivity home = LoginActivityTest.login(host, "13800000001");
        // The banner's first child is its ViewPager; the page count tells when banner data has
        // arrived.
        ViewPager pages = (ViewPager) ((ViewGroup) home.findViewById(R.id.home_banner)).getChildAt(0);
        host.until(() -> pages.getAdapter().getCount() == 3);
        // authStatus is a static field set asynchronously; the buttons are tapped only after it
        // reads "success".
        host.until(() -> "success".equals(DoctorMyFragment.authStatus));
        // The qualified account's patient counter shows 2.
        assertEquals("2", AppHost.texts(home.findViewById(R.id.home_tv_count)));
        // buttons and screens are parallel arrays: the button at index i must open the screen at
        // index i.
        int[] buttons = {R.id.home_btn_msg, R.id.home_btn_news, R.id.home_btn_answer, R.id.home_btn_add, R.id.home_btn_scan};
        Class<?>[] screens = {MessageListActivity.class, ConsultMainActivity.class, AnserOnlineMainActivity.class,
                AddFriendActivity.class, QRScanActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            tap(host, buttons[i]);
            host.waitFor(screens[i].asSubclass(Activity.class));
            // Returning to home after each screen makes sure the next button is tapped on the home
            // page.
            host.back();
            host.waitFor(HomeActivity.class);
        }
    }

    @Test
    public void unqualifiedDoctorIsAskedToQualify() throws Exception {
        AppHost host = new AppHost(false);
        HomeActivity home = LoginActivityTest.login(host, "13800000002");
        // This account's auth status is "doctor_audit_notexist", which gates the buttons below.
        host.until(() -> "doctor_audit_notexist".equals(DoctorMyFragment.authStatus));
        assertEquals("0", AppHost.texts(home.findViewById(R.id.home_tv_count))); // a new account has no patients yet
        // For an unqualified doctor, scanning shows a dialog instead of opening a screen.
        tap(host, R.id.home_btn_scan);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("该功能认证后方可使用", shadowOf(prompt).getMessage().toString());
        // The negative button only dismisses the dialog, so the next tap starts from home.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        tap(host, R.id.home_btn_answer);
        // The positive button of the same dialog, shown this time for the answer button, leads to
        // the auth screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.waitFor(InformationAuthActivity.class);
    }
}
