/*
 * Robolectric tests that drive sign-up from the login screen through an AppHost, which is reset
 * before each test. sms() reads the verification code issued for a phone and mode from a local
 * HTTP debug endpoint. step1() types the phone, requests a code, waits for the sent toast and then
 * types either that code or a changed one. One test reaches the password step and the
 * qualification screen. The other is refused twice: once for a used number, once for a wrong code.
 */
package com.selvador.doctor.login;

import static org.junit.Assert.*;

import com.alibaba.fastjson.JSON;
import com.selvador.doctor.AppHost;
import com.selvador.doctor.R;
import com.selvador.doctor.common.app.DemoCache;
import com.selvador.doctor.common.config.preference.Preferences;
import com.selvador.doctor.login.auth.InformationAuthActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Before
    public void setUp() {
        AppHost.reset();
    }

    /** The SMS the stand-in would have sent: the code it issued for the phone and mode. */
    public static String sms(String phone, String mode) throws Exception {
        // Phone and mode go into the query unencoded. The "\\A" delimiter makes Scanner return the
        // whole body as one token, and fastjson takes its "code" field. An unreachable endpoint
        // throws, which fails the calling test.
        try (InputStream in = new URL("http://127.0.0.1:8480/debug/verifycode?phone=" + phone + "&mode=" + mode).openStream()) {
            return JSON.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getString("code");
        }
    }

    /** On step 1 of register or forget: phone, code sent and typed, 下一步. */
    public static void step1(AppHost host, String phone, String mode, boolean rightCode) throws Exception {
        host.type(R.id.et_register_tell, phone);
        host.click(R.id.btn_code);
        host.waitForToast("验证码下发成功");
        String code = sms(phone, mode);
        // A wrong code keeps the first five characters and sets the sixth to '1' if it was '0',
        // else to '0', so it differs from the issued code. For example, "123456" becomes "123450"
        // and "123450" becomes "123451". The code needs at least six characters, and anything
        // after the sixth is dropped.
        host.type(R.id.et_register_code, rightCode ? code : code.substring(0, 5) + (code.charAt(5) == '0' ? '1' : '0'));
        host.click(R.id.btn_register_next);
    }

    static RegisterActivity openRegister(AppHost host) {
        host.start(LoginActivity.class);
        host.click(R.id.tv_register);
        return host.waitFor(RegisterActivity.class);
    }

    @Test
    public void registersLogsInAndContinuesToQualification() throws Exception {
        AppHost host = new AppHost(false);
        RegisterActivity first = openRegister(host);
        step1(host, "13800000009", "checknouser", true);
        // The password step is a different activity from the first RegisterActivity, so the test
        // waits for that instance to leave the top.
        host.until(() -> host.top() != first);
        assertEquals("设置6至16位登录密码", host.top().getTitle());
        host.type(R.id.et_register_password, "pass1234");
        host.type(R.id.et_register_password2, "pass1234");
        host.click(R.id.register_continue);
        host.waitFor(InformationAuthActivity.class);
        // Once registered, the typed phone is kept as the saved input number and an account is
        // cached.
        assertEquals("13800000009", Preferences.getUserInputnum());
        assertNotNull(DemoCache.getAccount());
    }

    @Test
    public void usedPhoneAndWrongCodeAreRefused() throws Exception {
        AppHost host = new AppHost(false);
        openRegister(host);
        host.type(R.id.et_register_tell, "13800000001");
        host.click(R.id.btn_code);
        // The used number is refused when the code is requested, before step1 tries a fresh
        // number.
        host.waitForToast("该手机号已注册");
        step1(host, "13800000008", "checknouser", false);
        host.waitForToast("验证码错误或已过期");
        // A wrong code leaves the phone registration screen on top.
        assertEquals("手机注册", host.top().getTitle());
    }
}
