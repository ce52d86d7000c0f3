/*
 * Checks the app's chat setup. A one-to-one chat must offer the quick reply and patient education
 * actions, and its first option must open the chat settings for that account. The custom
 * attachment parser must restore consult cards and return null for other types.
 */
package com.selvador.doctor.session;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.session.activity.ChatActivity;
import com.netease.nim.uikit.session.extension.ConsultDataAttachment;
import com.selvador.doctor.contact.activity.P2pSettingActivity;
import com.selvador.doctor.session.extension.ConsultAttachParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.ViewGroup;

@RunWith(RobolectricTestRunner.class)
public class SessionHelperTest {

    @Test
    public void p2pChatShowsQuickAnswerAndEducationActionsAndSettings() throws Exception {
        ChatTestSupport.signIn();
        ChatActivity chat = ChatTestSupport.openChat("p1001");
        assertNotNull(ChatTestSupport.action(chat, "快捷回复"));
        assertNotNull(ChatTestSupport.action(chat, "患教资料"));
        ((ViewGroup) chat.findViewById(R.id.nim_chat_options)).getChildAt(0).performClick();
        Intent setting = shadowOf(chat).getNextStartedActivity();
        assertEquals(P2pSettingActivity.class.getName(), setting.getComponent().getClassName());
        assertEquals("p1001", setting.getStringExtra("account"));
    }

    @Test
    public void parserRestoresConsultCardsAndSkipsOtherTypes() {
        ConsultDataAttachment card = new ConsultDataAttachment();
        card.setData2(new JSONObject());
        card.setTitle("如何正确滴眼药水");
        card.setUrl("http://127.0.0.1:8480/post/1");
        // A round trip: the card is written with toJson(false) and read back by the parser. A
        // payload of type 1 gives null instead.
        ConsultDataAttachment back = (ConsultDataAttachment) new ConsultAttachParser().parse(card.toJson(false));
        assertEquals("如何正确滴眼药水", back.getTitle());
        assertEquals("http://127.0.0.1:8480/post/1", back.getUrl());
        assertNull(new ConsultAttachParser().parse("{\"type\":1,\"data\":{\"value\":1}}"));
    }
}
