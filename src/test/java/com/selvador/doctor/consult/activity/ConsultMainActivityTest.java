/*
 * Signs in, opens ConsultMainActivity and exercises its two tabbed lists backed by the test
 * server. The first tab loads a page of posts plus a footer row, and pulling up loads more until
 * the footer says there is no more. The second tab lists news, and tapping one opens WebActivity
 * with a title and a page URL that answers 200. A second test breaks the token so load-more fails,
 * expects the footer back at its pull-up prompt, and then retries with the real token.
 */
package com.selvador.doctor.consult.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.TextView;

import com.selvador.doctor.R;
import com.selvador.doctor.TestSupport;
import com.selvador.doctor.answeronline.AnswerTestSupport;
import com.selvador.doctor.common.share.WebActivity;
import com.vallalor.common.utils.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ConsultMainActivityTest {

    static RecyclerView list(ConsultMainActivity a, int tab) {
        // The fragment list index is taken as the tab index, so this relies on the fragments being
        // held in tab order.
        return a.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.rv_ui_main);
    }

    static String text(RecyclerView rv, int pos, int id) throws Exception {
        // A row's view holder exists only once the row is laid out, so the helper scrolls first
        // and waits for it.
        rv.scrollToPosition(pos);
        TestSupport.waitUntil(() -> rv.findViewHolderForAdapterPosition(pos) != null);
        return ((TextView) rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(id)).getText().toString();
    }

    /** The user drags the list up at its end. */
    static void pullUp(RecyclerView rv) throws Exception {
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        TestSupport.waitUntil(() -> true);
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        // The finger moves from y 300 to 100, dragging the content up past the end of the list.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 200, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 100, 0));
        // The release comes two seconds after the last move at the same spot, so it carries little
        // speed.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 100, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // let a fling settle
    }

    @Test
    public void twoTabsListPostsPageAndOpenThePost() throws Exception {
        AnswerTestSupport.signIn();
        ConsultMainActivity a = Robolectric.buildActivity(ConsultMainActivity.class).setup().get();
        RecyclerView eye = list(a, 0);
        // Six rows is one page of five posts plus the footer at position 5.
        TestSupport.waitUntil(() -> eye.getAdapter().getItemCount() == 6);
        assertEquals("眼科咨询：春季过敏性结膜炎的防治", text(eye, 0, R.id.tv_title));
        assertEquals("上拉加载更多...", text(eye, 5, R.id.tv_name));
        pullUp(eye);
        // One pull adds two posts: eight rows, with the footer now at position 7.
        TestSupport.waitUntil(() -> eye.getAdapter().getItemCount() == 8);
        pullUp(eye);
        // The second pull adds nothing, so the count stays at eight and only the footer text
        // changes.
        TestSupport.waitUntil(() -> "没有更多了".equals(text(eye, 7, R.id.tv_name)));

        // The second tab's header switches the pager to page 1.
        a.findViewById(R.id.ll_active).performClick();
        assertEquals(1, ((ViewPager) a.findViewById(R.id.vp_main)).getCurrentItem());
        RecyclerView news = list(a, 1);
        TestSupport.waitUntil(() -> news.getAdapter().getItemCount() == 6);
        assertEquals("新闻活动：全国爱眼日义诊活动", text(news, 0, R.id.tv_title));

        news.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent it = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), it.getComponent().getClassName());
        assertEquals("新闻活动：全国爱眼日义诊活动", it.getStringExtra("title"));
        // The checkId extra carries the page URL, and the server must actually serve it.
        HttpURLConnection page = (HttpURLConnection) new URL(it.getStringExtra("checkId")).openConnection();
        assertEquals(200, page.getResponseCode());
        page.disconnect();
    }

    @Test
    public void aFailedLoadMoreCanBeTriedAgain() throws Exception {
        AnswerTestSupport.signIn();
        ConsultMainActivity a = Robolectric.buildActivity(ConsultMainActivity.class).setup().get();
        RecyclerView eye = list(a, 0);
        TestSupport.waitUntil(() -> eye.getAdapter().getItemCount() == 6);
        String token = Global.getTokenId();
        // The request sent with this token fails, and the footer must return to its pull-up prompt
        // so the user can try again.
        Global.setTokenId("expired");
        pullUp(eye);
        TestSupport.waitUntil(() -> "上拉加载更多...".equals(text(eye, 5, R.id.tv_name)));
        Global.setTokenId(token);
        pullUp(eye);
        // With the real token back, the same pull loads the next page as in the first test.
        TestSupport.waitUntil(() -> eye.getAdapter().getItemCount() == 8);
    }
}
