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

@RunWith(RobolectricTestRunner.class)
public class ForgetActivityTest {

    @Before
    public void setUp() {
        AppHost.reset();
    }

    /** Steps 1 and 2 of ForgetActivity, ending on the login screen; then old and new passwords. */
    static void resetAndCheck(AppHost host, String phone, String title) throws Exception {
        ForgetActivity first = host.waitFor(ForgetActivity.class);
        if (title != null) assertEquals(title, first.getTitle());
        RegisterActivityTest.step1(host, phone, "checkuser", true);
        host.until(() -> host.top() != first);
        host.type(R.id.et_register_password, "newpass12");
        host.type(R.id.et_register_password2, "newpass12");
        host.click(R.id.register_continue);
        host.waitFor(LoginActivity.class);
        LoginActivityTest.submit(host, phone, "abc12345");
        host.waitForToast("密码错误");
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
}
