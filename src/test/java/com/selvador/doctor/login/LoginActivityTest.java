/*
 * Robolectric tests of the login screen through AppHost, with helpers other tests reuse. submit
 * fills in and sends the form, login adds a fixed password and waits for home, and shown finds the
 * visible fragment. The tests cover the three home tabs, a wrong password and a phone number
 * refused before any request.
 */
package com.selvador.doctor.login;

import static org.junit.Assert.*;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.selvador.doctor.AppHost;
import com.selvador.doctor.R;
import com.selvador.doctor.contact.fragment.ContactListFragment;
import com.selvador.doctor.home.HomeActivity;
import com.selvador.doctor.home.HomeFragment;
import com.selvador.doctor.my.DoctorMyFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        AppHost.reset();
    }

    /** Types phone and password on the login screen and taps 登录. */
    public static void submit(AppHost host, String phone, String pass) {
        // Starts the login screen only if it is not already on top, so callers already on it reuse
        // it.
        if (!(host.top() instanceof LoginActivity)) host.start(LoginActivity.class);
        host.type(R.id.edit_login_account, phone);
        host.type(R.id.edit_login_password, pass);
        host.click(R.id.btn_login);
    }

    public static HomeActivity login(AppHost host, String phone) {
        // Every account logs in with the same fixed password.
        submit(host, phone, "abc12345");
        return host.waitFor(HomeActivity.class);
    }

    public static Fragment shown(HomeActivity home) {
        // Returns the first visible fragment, or null if none is visible.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (f.isVisible()) return f;
        return null;
    }

    @Test
    public void seededDoctorReachesHomeWithItsThreeTabs() throws Exception {
        AppHost host = new AppHost(false);
        HomeActivity home = login(host, "13800000001");
        // The bottom bar holds exactly three tab labels, in this order.
        assertEquals("首页 | 患者 | 我的", AppHost.texts(home.findViewById(R.id.layout_main_bottom)));
        assertTrue(shown(home) instanceof HomeFragment);
        host.click(R.id.btn_tablepatient);
        assertTrue(shown(home) instanceof ContactListFragment);
        host.click(R.id.btn_tableuser);
        assertTrue(shown(home) instanceof DoctorMyFragment);
        // The selected state sits on the tab's inner tv_custombtn view, not on the tab itself.
        assertTrue(home.findViewById(R.id.btn_tableuser).findViewById(R.id.tv_custombtn).isSelected());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        AppHost host = new AppHost(false);
        submit(host, "13800000001", "abc99999");
        // The title is read at once, while the login screen is still on top.
        assertEquals("眼科医生", AppHost.texts(host.top().findViewById(R.id.title_bar_text)));
        host.waitForToast("密码错误");
        // A refused login leaves the login screen on top.
        assertTrue(host.top() instanceof LoginActivity);
    }

    @Test
    public void invalidPhoneIsRefusedBeforeAnyRequest() throws Exception {
        AppHost host = new AppHost(false);
        // A seven-digit number fails the phone check, so the toast is shown at once.
        submit(host, "1380000", "abc12345");
        assertEquals("登录手机号错误，重新填写", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog()); // no request, so no progress dialog
    }
}
