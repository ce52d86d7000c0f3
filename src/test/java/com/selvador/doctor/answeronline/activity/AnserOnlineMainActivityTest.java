/*
 * Robolectric tests for the two tabs of the online-answer main screen. Each test signs in with
 * fresh data, builds the activity and finds a tab's list through the fragment manager. It then
 * idles the main looper until the adapter holds the expected count and reads patient names from
 * bound rows. The first test locks a question as another doctor, fires the swipe-refresh listener
 * by reflection and scrolls to the end to load the next page. The other tests cover a picture-only
 * item and the answered tab. list and name are public so the detail-screen tests can reuse them.
 */
package com.selvador.doctor.answeronline.activity;

import static org.junit.Assert.*;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.selvador.doctor.R;
import com.selvador.doctor.TestSupport;
import com.selvador.doctor.answeronline.AnswerTestSupport;
import com.selvador.doctor.answeronline.adapter.AnswerOnlineAdapter;
import com.selvador.doctor.answeronline.fragment.AnswerOnlineNewFragment;
import com.selvador.doctor.answeronline.fragment.AnsweredFragment;
import com.selvador.doctor.answeronline.req.QuestionGetReqData;
import com.selvador.doctor.answeronline.vo.QuestionInfo;
import com.selvador.doctor.common.view.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AnserOnlineMainActivityTest {

    /** The list of one tab (新问题: AnswerOnlineNewFragment, 已回答: AnsweredFragment). */
    public static RecyclerView list(AnserOnlineMainActivity a, Class<? extends Fragment> tab) {
        // Returns lv_main from the first attached fragment of the given class. It fails when no
        // such fragment is in the manager, for example before its tab has been opened.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return f.getView().findViewById(R.id.lv_main);
        }
        throw new AssertionError(tab.getSimpleName() + " not shown");
    }

    public static String name(RecyclerView list, int row) throws Exception {
        // Scrolling and then running the looper once lays the row out so its view holder exists.
        // The lambda that always returns true makes waitUntil a single idle pass.
        list.mRecyclerView.scrollToPosition(row);
        TestSupport.waitUntil(() -> true);
        return ((TextView) list.mRecyclerView.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void newQuestionsListRefreshesAndPages() throws Exception {
        AnswerTestSupport.signIn();
        AnserOnlineMainActivity a = Robolectric.buildActivity(AnserOnlineMainActivity.class).setup().get();
        assertEquals("在线答疑", a.getTitle());
        RecyclerView list = list(a, AnswerOnlineNewFragment.class);
        UltimateViewAdapter adapter = (UltimateViewAdapter) list.getAdapter();
        // The first page holds ten questions.
        TestSupport.waitUntil(() -> adapter.getAdapterItemCount() == 10);
        assertEquals("王芳", name(list, 0));

        // Locking the newest question as the second doctor should take it off the first doctor's
        // new-question list.
        AnswerTestSupport.login("13800000002"); // another doctor grabs 王芳's newest question
        QuestionGetReqData lock = new QuestionGetReqData();
        lock.setQuestionId("q101");
        assertTrue(AnswerTestSupport.send("question/lock", lock).isOk());
        AnswerTestSupport.login("13800000001");
        // The refresh listener is a private field, so reflection reads it and calls onRefresh
        // directly, as a pull-down gesture would.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(list.mSwipeRefreshLayout)).onRefresh();
        TestSupport.waitUntil(() -> "赵强".equals(name(list, 0)));
        // After the refresh the first page is still full at ten, with a different patient on top.
        assertEquals(10, adapter.getAdapterItemCount());

        // Scrolling to the last position loads more. The count reaching 12 shows the next page
        // added two rows, and the patient who was first earlier now appears at index 11.
        list.mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
        TestSupport.waitUntil(() -> adapter.getAdapterItemCount() == 12);
        assertEquals("王芳", name(list, 11));
    }

    @Test
    public void pictureOnlyQuestionShowsNoOtherText() throws Exception {
        AnswerTestSupport.signIn();
        AnserOnlineMainActivity a = Robolectric.buildActivity(AnserOnlineMainActivity.class).setup().get();
        RecyclerView list = list(a, AnswerOnlineNewFragment.class);
        AnswerOnlineAdapter adapter = (AnswerOnlineAdapter) list.getAdapter();
        TestSupport.waitUntil(() -> adapter.getAdapterItemCount() == 10);
        assertEquals("王芳", name(list, 0));
        // The adapter's data is replaced in place with one question whose content has only an
        // image entry, so tv_content must bind to empty text.
        adapter.clear();
        adapter.insertAll(JSON.parseArray("[{id:'q9',patientName:'李雷',content:[{type:'image',file:'/files/seed/q105.png'}]}]", QuestionInfo.class));
        adapter.notifyDataSetChanged();
        assertEquals("李雷", name(list, 0));
        assertEquals("", ((TextView) list.mRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void answeredTabListsThisDoctorsAnswers() throws Exception {
        AnswerTestSupport.signIn();
        AnserOnlineMainActivity a = Robolectric.buildActivity(AnserOnlineMainActivity.class).setup().get();
        // Clicking ll_ans switches to the answered tab. Its fragment loads this doctor's answered
        // questions, which the seeded data gives as two.
        a.findViewById(R.id.ll_ans).performClick();
        RecyclerView list = list(a, AnsweredFragment.class);
        UltimateViewAdapter adapter = (UltimateViewAdapter) list.getAdapter();
        TestSupport.waitUntil(() -> adapter.getAdapterItemCount() == 2);
        assertEquals("王芳", name(list, 0));
        assertEquals("赵强", name(list, 1));
    }
}
