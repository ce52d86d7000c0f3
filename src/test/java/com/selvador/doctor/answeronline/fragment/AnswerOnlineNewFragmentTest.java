package com.selvador.doctor.answeronline.fragment;

import static org.junit.Assert.*;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.selvador.doctor.R;
import com.selvador.doctor.TestSupport;
import com.selvador.doctor.answeronline.AnswerTestSupport;
import com.selvador.doctor.answeronline.req.QuestionGetReqData;
import com.selvador.doctor.common.view.BaseActivity;
import com.selvador.doctor.common.view.RecyclerView;
import com.vallalor.common.bean.resp.BaseResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AnswerOnlineNewFragmentTest {

    /** Stands in for AnserOnlineMainActivity (issue 8) as the fragment's host. */
    public static class Host extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout box = new FrameLayout(this);
            box.setId(R.id.vp_main);
            setContentView(box);
            getSupportFragmentManager().beginTransaction().add(R.id.vp_main, new AnswerOnlineNewFragment()).commitNow();
        }

        public void call(int id, Object... args) {
        }

        public void addAction() {
        }

        protected boolean callBack(BaseResp resp) {
            return false;
        }
    }

    public static String name(RecyclerView list, int row) throws Exception {
        list.mRecyclerView.scrollToPosition(row);
        TestSupport.waitUntil(() -> true);
        return ((TextView) list.mRecyclerView.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void listsPendingQuestionsRefreshesAndPages() throws Exception {
        AnswerTestSupport.signIn();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        RecyclerView list = host.findViewById(R.id.lv_main);
        UltimateViewAdapter adapter = (UltimateViewAdapter) list.getAdapter();
        TestSupport.waitUntil(() -> adapter.getAdapterItemCount() == 10);
        assertEquals("王芳", name(list, 0));

        AnswerTestSupport.login("13800000002"); // another doctor grabs 王芳's newest question
        QuestionGetReqData lock = new QuestionGetReqData();
        lock.setQuestionId("q101");
        assertTrue(AnswerTestSupport.send("question/lock", lock).isOk());
        AnswerTestSupport.login("13800000001");
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(list.mSwipeRefreshLayout)).onRefresh();
        TestSupport.waitUntil(() -> "赵强".equals(name(list, 0)));
        assertEquals(10, adapter.getAdapterItemCount());

        list.mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
        TestSupport.waitUntil(() -> adapter.getAdapterItemCount() == 12);
        assertEquals("王芳", name(list, 11));
    }
}
