package com.selvador.doctor.contact.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.netease.nim.uikit.session.activity.ChatActivity;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.selvador.doctor.R;
import com.selvador.doctor.TestSupport;
import com.selvador.doctor.message.MessageListActivity;
import com.selvador.doctor.session.ChatTestSupport;
import com.selvador.doctor.team.TeamCreateHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TeamListActivityTest {

    @Test
    public void createdTeamIsListedAndOpensItsTeamChat() throws Exception {
        ChatTestSupport.signIn();
        Activity host = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        TeamCreateHelper.createNormalTeam(host, new ArrayList<>(Arrays.asList("p1001", "p1002")), false, null);
        TestSupport.waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        ChatActivity created = ChatTestSupport.next(host, ChatActivity.class);
        String tid = created.getIntent().getStringExtra(ChatActivity.EXTRA_ACCOUNT);

        TeamListActivity.start(host, 131073);
        TeamListActivity teams = ChatTestSupport.next(host, TeamListActivity.class);
        ListView list = teams.findViewById(R.id.lv_main);
        assertEquals("[讨论组（3人） ]", ChatTestSupport.rows(list).toString());
        list.performItemClick(null, 0, 0);
        Intent chat = shadowOf(teams).getNextStartedActivity();
        assertEquals(tid, chat.getStringExtra(ChatActivity.EXTRA_ACCOUNT));
        assertEquals(SessionTypeEnum.Team, chat.getSerializableExtra(ChatActivity.EXTRA_TYPE));
        assertNotNull(ChatTestSupport.action(Robolectric.buildActivity(ChatActivity.class, chat).setup().get(), "快捷回复"));
    }
}
