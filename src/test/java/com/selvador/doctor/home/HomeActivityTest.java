/*
 * Robolectric tests of the home activity through AppHost. The tests cover the two-press exit, the
 * chat jump delivered by an intent to the already open home screen, and the text of a tab button
 * built in code.
 */
package com.selvador.doctor.home;

import static org.junit.Assert.*;

import android.content.Intent;

import com.netease.nim.uikit.session.activity.ChatActivity;
import com.selvador.doctor.AppHost;
import com.selvador.doctor.home.view.ImageTextButton;
import com.selvador.doctor.login.LoginActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void setUp() {
        AppHost.reset();
    }

    @Test
    public void backTwiceWithinThreeSecondsLeavesTheApp() throws Exception {
        AppHost host = new AppHost(false);
        LoginActivityTest.login(host, "13800000001");
        // The first back press only shows the exit hint toast and leaves HomeActivity on top.
        host.back();
        assertEquals("再按一次退出眼科医生", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof HomeActivity);
        // The second press, straight after the first, closes the app, leaving the host's stack
        // empty.
        host.back();
        assertTrue(host.isEmpty());
    }

    @Test
    public void chatJumpReachesTheOpenHome() throws Exception {
        AppHost host = new AppHost(false);
        HomeActivity home = LoginActivityTest.login(host, "13800000001");
        // EXTRA_JUMP_P2P asks home to open a chat; the target account sits in a nested Intent
        // under "data".
        HomeActivity.start(home, new Intent().putExtra("EXTRA_JUMP_P2P", true)
                .putExtra("data", new Intent().putExtra("account", "p1001")));
        ChatActivity chat = host.waitFor(ChatActivity.class);
        assertEquals("p1001", chat.getIntent().getStringExtra(ChatActivity.EXTRA_ACCOUNT));
        host.back();
        // Back from the chat must return to the same HomeActivity instance, not a newly created
        // one.
        assertSame(home, host.waitFor(HomeActivity.class));
    }

    @Test
    public void tabButtonMadeInCodeShowsItsText() {
        // The button is built with only a context, so no XML attributes set up its views.
        ImageTextButton button = new ImageTextButton(RuntimeEnvironment.getApplication());
        button.setText("首页");
        button.click();
        // The text set in code must appear among the button's view texts after a click.
        assertEquals("首页", AppHost.texts(button));
    }
}
