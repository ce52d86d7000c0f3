/*
 * Signs in through ChatTestSupport, opens the message list and waits for its first row to bind. It
 * checks the row's account and the start of the last message. It then taps the row and checks that
 * the started chat targets that account and that its first message row holds the same text.
 */
package com.selvador.doctor.message;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.netease.nim.uikit.session.activity.ChatActivity;
import com.selvador.doctor.R;
import com.selvador.doctor.TestSupport;
import com.selvador.doctor.session.ChatTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {

    @Test
    public void showsSessionsWithLastMessageAndOpensTheChat() throws Exception {
        ChatTestSupport.signIn();
        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        RecyclerView rv = ((UltimateRecyclerView) list.findViewById(R.id.recycler_view)).mRecyclerView;
        // The holder stays null until the adapter has data and the row is laid out.
        TestSupport.waitUntil(() -> rv.findViewHolderForAdapterPosition(0) != null);
        TextView user = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textViewMessageUser);
        TextView content = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textViewMessageContent);
        assertEquals("p1001", user.getText().toString());
        assertTrue(content.getText().toString().startsWith("医生您好"));

        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The chat is built by ChatTestSupport.next only after the tap has recorded a
        // started-activity intent.
        TestSupport.waitUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
        ChatActivity chat = ChatTestSupport.next(list, ChatActivity.class);
        assertEquals("p1001", chat.getIntent().getStringExtra(ChatActivity.EXTRA_ACCOUNT));
        assertTrue(ChatTestSupport.rows(chat.findViewById(com.netease.nim.uikit.R.id.nim_message_list)).get(0).contains("医生您好"));
    }
}
