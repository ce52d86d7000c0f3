/*
 * Robolectric tests of the quick-reply picker opened from a chat. One test clears the static
 * callback the picker needs and restores the screen from a Bundle, expecting it to close. The
 * other picks an answer on the suggestion tab and sends it, then checks the message history and
 * the chat list. Both tests read state through the IM SDK services after chat sign-in.
 */
package com.selvador.doctor.contact.answerfast.activity;

import static org.junit.Assert.*;

import android.widget.ListView;

import com.netease.nim.uikit.session.activity.ChatActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.selvador.doctor.R;
import com.selvador.doctor.TestSupport;
import com.selvador.doctor.session.ChatTestSupport;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import com.alibaba.fastjson.JSONObject;
import com.selvador.doctor.contact.answerfast.bean.FastBean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnserFastMainActivityTest {

    @Test
    public void restoredWithoutItsChatTheScreenCloses() throws Exception {
        ChatTestSupport.signIn();
        // tipAction is a static field, so reflection is needed to null it before the activity is
        // built.
        Field action = AnserFastMainActivity.class.getDeclaredField("tipAction");
        action.setAccessible(true);
        action.set(null, null); // a new process after the system killed the app
        // setup with a non-null Bundle takes the restore path; with tipAction gone the activity
        // must finish itself.
        assertTrue(Robolectric.buildActivity(AnserFastMainActivity.class).setup(new android.os.Bundle()).get().isFinishing());
    }

    @Test
    public void pickedQuickAnswerIsSentAsJsonTextAndShownInChat() throws Exception {
        ChatTestSupport.signIn();
        ChatActivity chat = ChatTestSupport.openChat("p1002");
        ChatTestSupport.action(chat, "快捷回复").performClick();
        AnserFastMainActivity fast = ChatTestSupport.next(chat, AnserFastMainActivity.class);

        // Tapping send before any answer is picked must neither close the screen nor send a
        // message.
        fast.findViewById(R.id.viewAction).performClick();
        assertFalse("nothing picked: the screen stays", fast.isFinishing());
        assertTrue(messages().isEmpty());

        // Switching to the suggestion tab creates its fragment and list lazily, hence the poll
        // that follows.
        fast.findViewById(R.id.ll_suggest).performClick();
        TestSupport.waitUntil(() -> page(fast) != null);
        ListView list = page(fast);
        // Position 1 is picked so the sent value is compared against a concrete FastBean's
        // content, not a fixed string.
        String text = ((FastBean) list.getAdapter().getItem(1)).getContent();
        list.performItemClick(null, 1, 1);
        // The second send, now with a selection, sends one message and closes the picker.
        fast.findViewById(R.id.viewAction).performClick();

        assertTrue(fast.isFinishing());
        List<IMMessage> sent = messages();
        assertEquals(1, sent.size());
        // The message body is JSON: a "type" of "txt" and a "value" holding the picked answer
        // text.
        assertEquals("txt", JSONObject.parseObject(sent.get(0).getContent()).getString("type"));
        assertEquals(text, JSONObject.parseObject(sent.get(0).getContent()).getString("value"));
        // The chat screen updates asynchronously, so the test waits until a row contains the sent
        // text.
        TestSupport.waitUntil(() -> ChatTestSupport.rows(chat.findViewById(com.netease.nim.uikit.R.id.nim_message_list)).toString().contains(text));
    }

    /**
     * Reads the P2P history with the same account the chat was opened for.
     */
    private static List<IMMessage> messages() {
        return NIMClient.getService(MsgService.class).queryMessageListBlock("p1002", SessionTypeEnum.P2P);
    }

    /** The list of the current tab (page 1, 建议). */
    private static ListView page(AnserFastMainActivity fast) {
        // Returns null unless the pager is on index 1 and the suggestion fragment's view exists,
        // so callers can poll until both hold.
        ViewPager vp = fast.findViewById(R.id.vp_main);
        if (vp.getCurrentItem() != 1) return null;
        for (Fragment f : fast.getSupportFragmentManager().getFragments()) {
            // The fragment is matched by simple class name, and it needs a created view before its
            // list can be searched.
            if (f.getClass().getSimpleName().equals("SuggestFragment") && f.getView() != null) {
                return f.getView().findViewById(R.id.lv_main);
            }
        }
        return null;
    }
}
