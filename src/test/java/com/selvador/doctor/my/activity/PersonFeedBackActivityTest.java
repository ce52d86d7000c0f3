/*
 * Tests for the feedback screen that check what was sent by reading Robolectric's captured logs.
 * open() signs in, marks the app debuggable and initialises CommonConfig with it. It then builds
 * the activity, fills content and contact, and taps submit. feedbacks() parses the JSON body of
 * each logged feedback request. One test checks the trimmed content, the contact and the success
 * dialog; the other checks that blank content sends nothing and shows no dialog.
 */
package com.selvador.doctor.my.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.content.DialogInterface;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selvador.doctor.ProfileTestSupport;
import com.selvador.doctor.R;
import com.selvador.doctor.TestSupport;
import com.vallalor.common.utils.CommonConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PersonFeedBackActivityTest {

    /** Bodies of the feedback requests the app sent (the network layer logs them in a debuggable build). */
    static List<JSONObject> feedbacks() {
        List<JSONObject> sent = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // The marker "feedback/create : " is 18 characters long, so substring(at + 18) begins
            // at the JSON body. at > 0 requires some text before the marker, and the line must
            // start with "request ".
            int at = item.msg.indexOf("feedback/create : ");
            if (item.msg.startsWith("request ") && at > 0) sent.add(JSON.parseObject(item.msg.substring(at + 18)));
        }
        return sent;
    }

    static PersonFeedBackActivity open(String content, String contact) throws Exception {
        ProfileTestSupport.signIn();
        Application app = RuntimeEnvironment.getApplication();
        // The debuggable flag is raised on the package info before CommonConfig.init and before
        // the activity is built, the order the request logging is checked under.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        CommonConfig.init(app);
        PersonFeedBackActivity a = Robolectric.buildActivity(PersonFeedBackActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_content)).setText(content);
        ((EditText) a.findViewById(R.id.et_link)).setText(contact);
        a.findViewById(R.id.tv_commit).performClick();
        return a;
    }

    @Test
    public void sendsContentAndContact() throws Exception {
        PersonFeedBackActivity a = open(" 希望增加夜间模式 ", "zhang@example.com");
        TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提交成功！", shadowOf(d).getMessage().toString());
        // The last logged feedback is taken, since the log can hold earlier requests.
        JSONObject sent = feedbacks().get(feedbacks().size() - 1);
        // Leading and trailing spaces of the content are dropped before sending.
        assertEquals("希望增加夜间模式", sent.getString("content"));
        assertEquals("zhang@example.com", sent.getString("contact"));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(a::isFinishing);
    }

    @Test
    public void refusesEmptyContent() throws Exception {
        PersonFeedBackActivity a = open("   ", "13800000001");
        // Waits, then drains the main looper, so any posted work has run before the assertions
        // that nothing happened.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(feedbacks().isEmpty());
        assertFalse(a.isFinishing());
    }
}
