/*
 * Robolectric tests of password reset through AppHost. A shared helper runs both reset steps and
 * then checks the result on the login screen. It is reached from the login screen's
 * forgot-password link and from the settings screen. A third test covers the hotline dialog and
 * the code button during its countdown.
 */
package com.selvador.doctor.login;

import static org.junit.Assert.*;

import com.selvador.doctor.AppHost;
import com.selvador.doctor.R;
import com.selvador.doctor.home.HomeActivity;
import com.selvador.doctor.my.activity.PersonSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ForgetActivityTest {

    @Before
    public void setUp() {
        AppHost.reset();
    }

    /** Steps 1 and 2 of ForgetActivity, ending on the login screen; then old and new passwords. */
    static void resetAndCheck(AppHost host, String phone, String title) throws Exception {
        // Both callers only navigate; the helper waits here for the reset screen itself.
        ForgetActivity first = host.waitFor(ForgetActivity.class);
        // The title is checked only when given; the settings path passes null.
        if (title != null) assertEquals(title, first.getTitle());
        RegisterActivityTest.step1(host, phone, "checkuser", true);
        // Step 1 succeeds when a new screen replaces the first one on top; step 2 then runs there.
        host.until(() -> host.top() != first);
        // Both password fields get the same value, so the reset succeeds.
        host.type(R.id.et_register_password, "newpass12");
        host.type(R.id.et_register_password2, "newpass12");
        host.click(R.id.register_continue);
        host.waitFor(LoginActivity.class);
        // The old password must now be refused with the server's "密码错误" toast, proving the reset
        // took effect.
        LoginActivityTest.submit(host, phone, "abc12345");
        host.waitForToast("密码错误");
        // The new password logs in and reaches home.
        LoginActivityTest.submit(host, phone, "newpass12");
        host.waitFor(HomeActivity.class);
    }

    @Test
    public void forgottenPasswordIsReset() throws Exception {
        AppHost host = new AppHost(false);
        host.start(LoginActivity.class);
        host.click(R.id.tv_forget_password);
        resetAndCheck(host, "13800000002", "忘记密码");
    }

    @Test
    public void passwordIsChangedFromSettings() throws Exception {
        AppHost host = new AppHost(false);
        LoginActivityTest.login(host, "13800000001");
        host.click(R.id.btn_tableuser);
        host.click(R.id.fl_person_set);
        host.waitFor(PersonSettingActivity.class);
        host.click(R.id.fl_set_modify_password);
        resetAndCheck(host, "13800000001", null);
    }

    /** 客服 asks before dialling; a phone edited mid-countdown leaves 获取验证码 off. */
    @Test
    public void hotlineAsksAndCountdownKeepsSendOff() throws Exception {
        AppHost host = new AppHost(false);
        host.start(ForgetActivity.class);
        host.click(R.id.tv_forget_kf);
        // Tapping the hotline link only asks for confirmation; dismissing the dialog dials
        // nothing.
        assertTrue(AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("是否拨打客服电话"));
        ShadowDialog.getLatestDialog().dismiss();
        host.type(R.id.et_register_tell, "13800000002");
        host.click(R.id.btn_code);
        host.waitForToast("验证码下发成功");
        // Editing the phone while the countdown runs must leave the code button disabled.
        host.type(R.id.et_register_tell, "13800000001");
        assertFalse(host.top().findViewById(R.id.btn_code).isEnabled());
    }
}
