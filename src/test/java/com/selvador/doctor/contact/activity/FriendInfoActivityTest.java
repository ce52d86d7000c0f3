/*
 * After signing in, opens patient profiles through FriendInfoActivity.start and checks what each
 * shows and opens. For one patient it checks the name and phone, two health rows counting reports
 * and treatment items, a hidden add button, and a chat button leading to ChatActivity. Each health
 * row opens a list whose items open WebActivity with a URL carrying the record id. A patient with
 * closed records shows one notice row that opens nothing, and that patient's add button adds the
 * friend and then hides. The helpers read text views, count and build list rows, and click a view
 * and return the next started intent.
 */
package com.selvador.doctor.contact.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selvador.doctor.ProfileTestSupport;
import com.selvador.doctor.R;
import com.selvador.doctor.TestSupport;
import com.netease.nim.uikit.session.activity.ChatActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FriendInfoActivityTest {

    @Before
    public void signIn() throws Exception {
        ProfileTestSupport.signIn();
    }

    /**
     * start is called on a plain host so the intent FriendInfoActivity.start builds is captured
     * and replayed. The helper then waits for the phone field to fill, since the profile arrives
     * later.
     */
    static FriendInfoActivity open(String account) throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        FriendInfoActivity.start(host, account);
        FriendInfoActivity a = Robolectric.buildActivity(FriendInfoActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        TestSupport.waitUntil(() -> !text(a, R.id.tv_contact_userinfo_item_msg).isEmpty());
        return a;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static int rows(Activity a) {
        return ((ListView) a.findViewById(R.id.listview_contact_health)).getAdapter().getCount();
    }

    static View row(Activity a, int i) {
        ListView lv = a.findViewById(R.id.listview_contact_health);
        // getView builds a fresh row from the adapter rather than the one on screen, so clicking
        // it works only through listeners the adapter attaches to each row.
        return lv.getAdapter().getView(i, null, lv);
    }

    static String rowText(View row) {
        // Joins name and message with a slash, for example 检查报告/共2份.
        return ((TextView) row.findViewById(R.id.tv_health_name)).getText() + "/" + ((TextView) row.findViewById(R.id.tv_health_msg)).getText();
    }

    static Intent click(Activity a, View v) {
        v.performClick();
        // Returns null when the click starts nothing.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void profileChatAndRecords() throws Exception {
        FriendInfoActivity a = open("p1001");
        assertEquals("王芳", text(a, R.id.tv_contact_userinfo_item_name));
        assertEquals("13900000001", text(a, R.id.tv_contact_userinfo_item_msg));
        TestSupport.waitUntil(() -> rows(a) == 2);
        assertEquals("检查报告/共2份", rowText(row(a, 0)));
        assertEquals("诊疗项目/共1项", rowText(row(a, 1)));
        // Hidden for a patient who is already a friend.
        assertEquals(View.GONE, a.findViewById(R.id.btn_contact_add).getVisibility());

        Intent chat = click(a, a.findViewById(R.id.btn_contact_chat));
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("p1001", chat.getStringExtra(ChatActivity.EXTRA_ACCOUNT));

        Intent checks = click(a, row(a, 0));
        PatientCheckListActivity c = Robolectric.buildActivity(PatientCheckListActivity.class, checks).setup().get();
        ListView lv = c.findViewById(R.id.lv_check);
        TestSupport.waitUntil(() -> lv.getAdapter().getCount() == 2);
        assertEquals("视力检查", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_report_name)).getText().toString());
        // Position 1 is the second report, whose URL must carry check_id=C1002.
        lv.performItemClick(null, 1, 1);
        Intent web = shadowOf(c).getNextStartedActivity();
        assertEquals("com.selvador.doctor.common.share.WebActivity", web.getComponent().getClassName());
        assertTrue(web.getStringExtra("checkId"), web.getStringExtra("checkId").contains("check_id=C1002"));

        PatientPListActivity p = Robolectric.buildActivity(PatientPListActivity.class, click(a, row(a, 1))).setup().get();
        ListAdapter pa = ((ListView) p.findViewById(R.id.lv_check)).getAdapter();
        TestSupport.waitUntil(() -> pa.getCount() == 1);
        ((ListView) p.findViewById(R.id.lv_check)).performItemClick(null, 0, 0);
        // The treatment list's URL uses the checkId parameter name, unlike the report list's
        // check_id.
        assertTrue(shadowOf(p).getNextStartedActivity().getStringExtra("checkId").contains("checkId=P1001"));
    }

    @Test
    public void closedRecordsShowOnlyTheNotice() throws Exception {
        FriendInfoActivity a = open("p1003");
        // Waits until the list settles into a single health-archive row before checking its text.
        TestSupport.waitUntil(() -> rows(a) == 1 && rowText(row(a, 0)).startsWith("健康档案"));
        assertEquals("健康档案/该患者未开放健康档案", rowText(row(a, 0)));
        // The notice row starts no activity.
        assertNull(click(a, row(a, 0)));
    }

    @Test
    public void addsThePatientAsFriend() throws Exception {
        FriendInfoActivity a = open("p1003");
        View add = a.findViewById(R.id.btn_contact_add);
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        // The button hiding is the sign that the add finished, after which the friend service must
        // report the patient as a friend.
        TestSupport.waitUntil(() -> add.getVisibility() == View.GONE);
        assertTrue(NIMClient.getService(FriendService.class).isMyFriend("p1003"));
    }
}
