/*
 * Robolectric test of the group list. It launches the normal-team list from a message list screen
 * and checks the single listed group with its member count. Tapping that group must open a
 * team-type chat titled with the group's name.
 */
package com.selvador.doctor.contact.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.netease.nim.uikit.session.activity.ChatActivity;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.selvador.doctor.R;
import com.selvador.doctor.message.MessageListActivity;
import com.selvador.doctor.session.ChatTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TeamListActivityTest {

    @Test
    public void seededPatientGroupIsListedAndOpensItsTeamChat() throws Exception {
        ChatTestSupport.signIn();
        // A real MessageListActivity is the host, so TeamListActivity.start has a live activity to
        // launch from.
        Activity host = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        TeamListActivity.start(host, TeamListActivity.NORMAL_TEAM);
        TeamListActivity teams = ChatTestSupport.next(host, TeamListActivity.class);
        ListView list = teams.findViewById(R.id.lv_main);
        // Joined row texts: exactly one group row, and the trailing space inside the brackets is
        // part of the expected text.
        assertEquals("[白内障随访组（3人） ]", ChatTestSupport.rows(list).toString());
        // A null view with position 0 is enough for the list's click listener, which works from
        // the position.
        list.performItemClick(null, 0, 0);
        Intent chat = shadowOf(teams).getNextStartedActivity();
        // The chat intent carries SessionTypeEnum.Team, so the chat opens as a group session
        // rather than P2P.
        assertEquals(SessionTypeEnum.Team, chat.getSerializableExtra(ChatActivity.EXTRA_TYPE));
        ChatActivity opened = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        assertEquals("白内障随访组", opened.getTitle().toString());
        // The group chat offers the quick-reply action as well.
        assertNotNull(ChatTestSupport.action(opened, "快捷回复"));
    }
}
