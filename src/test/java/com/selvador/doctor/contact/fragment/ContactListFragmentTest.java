/*
 * Robolectric end-to-end test of the patients tab on the home screen, run through AppHost. It logs
 * in and opens the tab, then adds a second friend request and follows the add-friend icon. From
 * the new-patients row it accepts a request and returns to the list. Finally it opens a patient's
 * chat and that chat's settings.
 */
package com.selvador.doctor.contact.fragment;

import static org.junit.Assert.*;

import android.view.ViewGroup;
import android.widget.ListView;

import com.netease.nim.uikit.session.activity.ChatActivity;
import com.netease.nimlib.ImStore;
import com.selvador.doctor.AppHost;
import com.selvador.doctor.R;
import com.selvador.doctor.contact.activity.AddFriendActivity;
import com.selvador.doctor.contact.activity.P2pSettingActivity;
import com.selvador.doctor.contact.activity.SystemMessageActivity;
import com.selvador.doctor.home.HomeActivity;
import com.selvador.doctor.login.LoginActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactListFragmentTest {

    @Before
    public void setUp() {
        // AppHost.reset clears state left by earlier tests; the texts below assume a fresh start.
        AppHost.reset();
    }

    @Test
    public void patientsTabCountsRequestsAndOpensAPatientsChat() throws Exception {
        AppHost host = new AppHost(false);
        HomeActivity home = LoginActivityTest.login(host, "13800000001");
        host.click(R.id.btn_tablepatient);
        // The contact list loads asynchronously; waiting for the last patient's name ensures every
        // row is present.
        host.until(() -> AppHost.texts(home.findViewById(R.id.contact_fragment)).contains("赵强"));
        // Texts joined with " | ": the new-patients row with its badge of 1 pending request, the
        // group row, then two patients.
        assertEquals("新的患者 | 1 | 患者分组 | 王芳 | 赵强", AppHost.texts(home.findViewById(R.id.contact_fragment)));
        // A second request arriving while the tab is shown must raise the badge to 2 without
        // reopening the screen.
        ImStore.requestFriend("p1003", "陈静申请添加您为好友");
        host.until(() -> AppHost.texts(home.findViewById(R.id.contact_fragment)).startsWith("新的患者 | 2 | 患者分组"));
        assertEquals("患者", AppHost.texts(LoginActivityTest.shown(home).getView().findViewById(R.id.tv_main_title)));
        host.click(R.id.iv_head_add);
        host.waitFor(AddFriendActivity.class);
        host.back();
        // The fragment's first child is the contact ListView; its row positions drive the clicks
        // below.
        ListView rows = (ListView) ((ViewGroup) home.findViewById(R.id.contact_fragment)).getChildAt(0);
        // Row 0 is the new-patients entry, which opens the request screen.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        SystemMessageActivity requests = host.waitFor(SystemMessageActivity.class);
        // Both pending requests (the one present after login and the one just added) must appear
        // before the first is accepted.
        host.until(() -> ((ListView) requests.findViewById(R.id.lv_main)).getChildCount() == 2);
        ((ListView) requests.findViewById(R.id.lv_main)).getChildAt(0).findViewById(R.id.btn_agree).performClick();
        host.back();
        // After acceptance the badge entry disappears and the new friend is appended after the
        // existing patients.
        host.until(() -> "新的患者 | 患者分组 | 王芳 | 赵强 | 陈静".equals(AppHost.texts(home.findViewById(R.id.contact_fragment))));

        // Position 2 is the first patient, because rows 0 and 1 are the new-patients and group
        // entries.
        rows.performItemClick(rows.getChildAt(2), 2, 2);
        ChatActivity chat = host.waitFor(ChatActivity.class);
        assertEquals("王芳", chat.getTitle().toString());
        assertEquals("快捷回复 | 患教资料", AppHost.texts(chat.findViewById(com.netease.nim.uikit.R.id.nim_chat_actions)));
        ((ViewGroup) chat.findViewById(com.netease.nim.uikit.R.id.nim_chat_options)).getChildAt(0).performClick();
        host.step();
        // The settings screen receives the chatted patient's account in the "account" extra.
        assertEquals("p1001", host.waitFor(P2pSettingActivity.class).getIntent().getStringExtra("account"));
    }
}
