/*
 * Robolectric test of the one-to-one chat settings screen for one patient account. The test
 * launches the screen through its static start helper and waits for the asynchronous profile load.
 * It then flips the do-not-disturb switch on and off, checking the friend service each time.
 * Finally it follows the info row into the patient detail screen.
 */
package com.selvador.doctor.contact.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.selvador.doctor.ProfileTestSupport;
import com.selvador.doctor.R;
import com.selvador.doctor.TestSupport;
import com.selvador.doctor.common.view.SwitchButton;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class P2pSettingActivityTest {

    /**
     * Reads a TextView's text as a String; it throws ClassCastException if the id names a view of
     * another type.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsPatientTogglesDndAndOpensInfo() throws Exception {
        ProfileTestSupport.signIn();
        Activity host = Robolectric.setupActivity(Activity.class);
        // The host activity only supplies a context for start(); the intent it fires is collected
        // on the next line.
        P2pSettingActivity.start(host, "p1001");
        // Building from the started intent, rather than a bare intent, delivers whatever extras
        // start() put in, including the account.
        P2pSettingActivity a = Robolectric.buildActivity(P2pSettingActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("聊天设置", text(a, R.id.title_bar_text));
        // The profile arrives asynchronously, so this waits for the sex field before the name and
        // birthday fields are asserted.
        TestSupport.waitUntil(() -> "女".equals(text(a, R.id.tv_user_sex)));
        assertEquals("王芳", text(a, R.id.user_name));
        assertEquals("1988-06-20", text(a, R.id.user_account));

        FriendService friends = NIMClient.getService(FriendService.class);
        SwitchButton dnd = a.findViewById(R.id.iv_switch_beasy);
        // Do-not-disturb is expected to be off for this account at the start.
        assertFalse(dnd.isCheck());
        dnd.performClick();
        // The friend service already reports notifications off straight after the click, while the
        // success toast comes later.
        assertFalse(friends.isNeedMessageNotify("p1001"));
        TestSupport.waitUntil(() -> "开启消息免打扰成功".equals(ShadowToast.getTextOfLatestToast()));
        // A second click switches do-not-disturb back off, so notifications for the account return
        // to on.
        dnd.performClick();
        assertTrue(friends.isNeedMessageNotify("p1001"));

        a.findViewById(R.id.rl_pai_info).performClick();
        // The info row's click starts the next screen; Robolectric records that intent instead of
        // running it.
        Intent info = shadowOf(a).getNextStartedActivity();
        UserPaiInfoActivity u = Robolectric.buildActivity(UserPaiInfoActivity.class, info).setup().get();
        assertEquals("患者详情", text(u, R.id.title_bar_text));
        assertEquals("王芳", text(u, R.id.tv_pati_name));
        assertEquals("北京市朝阳区", text(u, R.id.tv_nick_name));
        // The detail screen shows the same birthday in a different date format from the settings
        // screen.
        assertEquals("1988年06月20日", text(u, R.id.tv_pati_birth));
    }
}
