/*
 * Robolectric tests of the patient-education picker opened from a chat. One test waits for both
 * fragment lists and ticks two posts, then sends them and checks both cards in the chat. It also
 * taps the first card and checks the web screen it opens. The other clears the picker's static
 * callback and expects a restored screen to close.
 */
package com.selvador.doctor.contact.patientdata.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.netease.nim.uikit.session.activity.ChatActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.selvador.doctor.R;
import com.selvador.doctor.TestSupport;
import com.selvador.doctor.common.share.WebActivity;
import com.selvador.doctor.consult.bean.ConsultBean;
import com.selvador.doctor.contact.patientdata.fragment.DataCommFragment;
import com.selvador.doctor.contact.patientdata.fragment.DataEyeFragment;
import com.selvador.doctor.session.ChatTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PatientDataMainActivityTest {

    @Test
    public void twoTickedPostsAreSentAsCardsThatOpenTheirUrl() throws Exception {
        ChatTestSupport.signIn();
        ChatActivity chat = ChatTestSupport.openChat("p1002");
        ChatTestSupport.action(chat, "患教资料").performClick();
        PatientDataMainActivity data = ChatTestSupport.next(chat, PatientDataMainActivity.class);

        // Both fragment lists load asynchronously; count returns -1 until a fragment's view
        // exists, so the poll keeps waiting.
        TestSupport.waitUntil(() -> count(data, DataCommFragment.class) == 3 && count(data, DataEyeFragment.class) == 3);
        assertTrue(ChatTestSupport.rows(list(data, DataEyeFragment.class)).get(0).contains("健康宣教"));
        ListView common = list(data, DataCommFragment.class);
        // Items 0 and 2 are ticked, so a non-adjacent second selection is covered.
        ConsultBean.PostsBean first = (ConsultBean.PostsBean) common.getAdapter().getItem(0);
        ConsultBean.PostsBean second = (ConsultBean.PostsBean) common.getAdapter().getItem(2);
        common.performItemClick(null, 0, 0);
        common.performItemClick(null, 2, 2);
        // Sending closes the picker and sends one message per ticked post.
        data.findViewById(R.id.viewAction).performClick();
        assertTrue(data.isFinishing());

        List<IMMessage> sent = NIMClient.getService(MsgService.class).queryMessageListBlock("p1002", SessionTypeEnum.P2P);
        assertEquals(2, sent.size());
        ListView messages = chat.findViewById(com.netease.nim.uikit.R.id.nim_message_list);
        TestSupport.waitUntil(() -> messages.getAdapter().getCount() == 2);
        // Row 1 is the second ticked post; its card must show that post's title and excerpt.
        String card = ChatTestSupport.rows(messages).get(1);
        assertTrue(card, card.contains(second.getTitle()) && card.contains(second.getExcerpt()));
        View row = messages.getAdapter().getView(0, null, messages);
        // The first card's iv_show view is visible.
        assertEquals(View.VISIBLE, row.findViewById(com.netease.nim.uikit.R.id.iv_show).getVisibility());
        row.findViewById(com.netease.nim.uikit.R.id.nim_message_item_content).performClick();
        // The web screen is started from the application context, so its intent is read from the
        // application's shadow rather than the chat's.
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8480/files/news/10-1.html?id=10-1", first.getUrl());
        // The card hands its post URL to WebActivity under the "checkId" extra.
        assertEquals(first.getUrl(), web.getStringExtra("checkId"));
    }

    @Test
    public void restoredWithoutItsChatTheScreenCloses() throws Exception {
        ChatTestSupport.signIn();
        // urlAction is static, so reflection is used to clear it before building the activity.
        Field action = PatientDataMainActivity.class.getDeclaredField("urlAction");
        action.setAccessible(true);
        action.set(null, null); // a new process after the system killed the app
        // A non-null Bundle drives the restore path; without urlAction the activity must finish at
        // once.
        PatientDataMainActivity data = Robolectric.buildActivity(PatientDataMainActivity.class).setup(new android.os.Bundle()).get();
        assertTrue(data.isFinishing());
    }

    /**
     * Returns the ListView of the first fragment of the given type whose view has been created,
     * else null.
     */
    private static ListView list(PatientDataMainActivity a, Class<? extends Fragment> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return f.getView().findViewById(R.id.lv_main);
        }
        return null;
    }

    private static int count(PatientDataMainActivity a, Class<? extends Fragment> type) {
        ListView l = list(a, type);
        // -1 marks "not created yet", so it cannot be mistaken for a loaded but empty list.
        return l == null ? -1 : l.getAdapter().getCount();
    }
}
