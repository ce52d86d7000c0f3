/*
 * Robolectric test of the system-message (friend request) screen. After chat sign-in it expects
 * exactly one unread request. It accepts that request from its list row and checks every place the
 * acceptance shows: the friend list, the row's status and button, the unread count and the
 * reminder callbacks.
 */
package com.selvador.doctor.contact.activity;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.systemmsg.SystemMessageService;
import com.selvador.doctor.R;
import com.selvador.doctor.TestSupport;
import com.selvador.doctor.contact.reminder.ReminderItem;
import com.selvador.doctor.contact.reminder.ReminderManager;
import com.selvador.doctor.session.ChatTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SystemMessageActivityTest {

    @Test
    public void acceptingARequestMakesAFriendAndClearsTheUnreadCount() throws Exception {
        ChatTestSupport.signIn();
        // Collects every ReminderItem passed to the unread-count callback, so the last entry is
        // the most recent badge update.
        final List<ReminderItem> badges = new ArrayList<>();
        ReminderManager.getInstance().registerUnreadNumChangedCallback(badges::add);
        // One unread system message must exist before the screen opens; the final asserts expect
        // this to drop to zero.
        assertEquals(1, NIMClient.getService(SystemMessageService.class).querySystemMessageUnreadCountBlock());
        SystemMessageActivity a = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        ListView list = a.findViewById(R.id.lv_main);
        // The list fills asynchronously, so the test polls until the adapter holds the single
        // request.
        TestSupport.waitUntil(() -> list.getAdapter().getCount() == 1);
        // Passing a null convertView makes the adapter inflate a fresh row, whose buttons are then
        // clicked directly.
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(ChatTestSupport.texts(row).contains("申请添加您为好友"));
        assertFalse(NIMClient.getService(FriendService.class).isMyFriend("p1003"));

        row.findViewById(R.id.btn_agree).performClick();
        TestSupport.waitUntil(() -> NIMClient.getService(FriendService.class).isMyFriend("p1003"));
        // The row is rebuilt on each poll because the row fetched earlier is not updated after the
        // adapter's data changes.
        TestSupport.waitUntil(() -> "已同意".equals(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_status)).getText().toString()));
        // Once accepted, the agree button is hidden so the request cannot be accepted twice.
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.btn_agree).getVisibility());
        assertEquals(0, NIMClient.getService(SystemMessageService.class).querySystemMessageUnreadCountBlock());
        // Only the latest callback counts: it must carry reminder id 1 with an unread count of
        // zero.
        assertEquals(1, badges.get(badges.size() - 1).getId());
        assertEquals(0, badges.get(badges.size() - 1).getUnread());
    }
}
