/*
 * Tests the me tab after logging in through LoginActivityTest. row() sleeps just over a second
 * before each tap because the tab ignores taps closer together. openAndBack() opens a screen, goes
 * back and waits for HomeActivity. The first test visits profile, feedback, about and share, then
 * settings: the busy toggle, the update dialog, which is declined, and logout. The second marks
 * the seeded version as forced. It checks that the positive button queues one download and that
 * the negative button leaves no activity open.
 */
package com.selvador.doctor.my;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;

import com.alibaba.fastjson.JSONObject;
import com.selvador.doctor.AppHost;
import com.selvador.doctor.R;
import com.selvador.doctor.common.share.WebActivity;
import com.selvador.doctor.home.HomeActivity;
import com.selvador.doctor.login.LoginActivity;
import com.selvador.doctor.login.LoginActivityTest;
import com.selvador.doctor.my.activity.PersonFeedBackActivity;
import com.selvador.doctor.my.activity.PersonInfoActivity;
import com.selvador.doctor.my.activity.PersonSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class DoctorMyFragmentTest {

    @Before
    public void setUp() {
        AppHost.reset();
    }

    /** Taps a row of the me tab (rows ignore taps within a second of the last one). */
    static void row(AppHost host, int id) throws Exception {
        // 1001 ms is one millisecond past the one-second window in which taps are ignored.
        Thread.sleep(1001);
        host.click(id);
    }

    static void openAndBack(AppHost host, int id, Class<? extends android.app.Activity> screen) throws Exception {
        row(host, id);
        host.waitFor(screen);
        host.back();
        // Waiting for HomeActivity makes sure the next row tap lands on the tab, not on the screen
        // being closed.
        host.waitFor(HomeActivity.class);
    }

    @Test
    public void profileSettingsFeedbackAboutAndShare() throws Exception {
        AppHost host = new AppHost(false);
        HomeActivity home = LoginActivityTest.login(host, "13800000001");
        host.click(R.id.btn_tableuser);
        // The rows are tapped only after the profile name has loaded into the tab.
        host.until(() -> "张明".equals(AppHost.texts(home.findViewById(R.id.tv_user_name))));
        openAndBack(host, R.id.fl_person_info, PersonInfoActivity.class);
        openAndBack(host, R.id.fl_person_feedback, PersonFeedBackActivity.class);
        openAndBack(host, R.id.fl_person_about, WebActivity.class);

        row(host, R.id.fl_person_add);
        AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("眼科医生", shadowOf(share).getTitle().toString());
        assertTrue(shadowOf(share).getItems().length > 0);
        share.dismiss();

        row(host, R.id.fl_person_set);
        host.waitFor(PersonSettingActivity.class);
        host.click(R.id.iv_switch_beasy);
        host.waitForToast("您开启忙碌模式后，仍然接收消息，但不会再有提醒和推送");
        host.click(R.id.fl_set_update);
        // Comparing against the share dialog ensures the update dialog read next is the newly
        // shown one.
        host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != share);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(update).getMessage().toString().contains("在线答疑支持语音回复")); // the stand-in's 1.3.0
        update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.click(R.id.tv_exit);
        // Confirming the exit dialog leads back to the login screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.waitFor(LoginActivity.class);
    }

    @Test
    public void forcedUpdateDownloadsOrClosesTheApp() throws Exception {
        // server.Store is loaded by name, and its static seed field (hence get(null)) holds a
        // JSONObject. Setting version.isForce happens before the host is created and before login.
        Field seed = Class.forName("server.Store").getDeclaredField("seed");
        seed.setAccessible(true);
        ((JSONObject) seed.get(null)).getJSONObject("version").put("isForce", true);
        AppHost host = new AppHost(false);
        LoginActivityTest.login(host, "13800000001");
        host.click(R.id.btn_tableuser);
        row(host, R.id.fl_person_set);
        host.waitFor(PersonSettingActivity.class);
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            // The latest dialog is remembered so the wait below can detect the update dialog each
            // round.
            Dialog before = ShadowDialog.getLatestDialog();
            host.click(R.id.fl_set_update);
            host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
            ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
            host.step();
        }
        // After the negative button, no activity is left.
        assertTrue(host.isEmpty());
        DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one download is queued, from the positive button's round.
        assertEquals(1, dm.query(new DownloadManager.Query()).getCount());
    }
}
