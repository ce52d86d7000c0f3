/*
 * Robolectric tests of app start-up through AppHost. A first start runs through the guide pages to
 * login. A start with a saved login goes straight to home. The guide opened from home returns to
 * home.
 */
package com.selvador.doctor.home;

import static org.junit.Assert.*;

import android.content.Intent;

import com.selvador.doctor.AppHost;
import com.selvador.doctor.R;
import com.selvador.doctor.common.app.Application;
import com.selvador.doctor.common.app.DemoCache;
import com.selvador.doctor.login.LoginActivity;
import com.selvador.doctor.login.LoginActivityTest;
import com.vallalor.common.utils.Global;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Before
    public void setUp() {
        AppHost.reset();
    }

    @Test
    public void firstStartGoesThroughTheGuidePagesToLogin() throws Exception {
        AppHost host = new AppHost(false);
        // With nothing saved, the welcome screen routes to the guide pages.
        host.start(WelcomeActivity.class);
        LeadActivity lead = host.waitFor(LeadActivity.class);
        // Three taps move from page 1 to page 4.
        for (int page = 1; page < 4; page++) {
            Thread.sleep(550); // the guide button ignores taps within 500 ms
            host.click(R.id.buttonNextStep);
        }
        // On the last page the same button reads "立即体验", and the next tap leaves the guide.
        assertEquals("立即体验", AppHost.texts(lead.findViewById(R.id.buttonNextStep)));
        Thread.sleep(550);
        host.click(R.id.buttonNextStep);
        host.waitFor(LoginActivity.class);
    }

    @Test
    public void laterStartWithASavedLoginGoesHome() throws Exception {
        AppHost first = new AppHost(false);
        LoginActivityTest.login(first, "13800000001");
        Global.clear(); // a new process: memory is gone, the saved login stays
        DemoCache.clear();
        // Rerunning Application.onCreate reloads the saved login into the cleared caches, as a new
        // process start would.
        Application.get().onCreate();
        AppHost host = new AppHost(false);
        host.start(WelcomeActivity.class);
        host.waitFor(HomeActivity.class);
        // The account restored from storage matches the one logged in earlier.
        assertEquals("d2001", DemoCache.getAccount());
    }

    @Test
    public void guideOpenedFromHomeLeadsBackHome() throws Exception {
        AppHost host = new AppHost(false);
        HomeActivity home = LoginActivityTest.login(host, "13800000001");
        // FROM_HOME makes the guide return to home instead of login.
        LeadActivity.start(home, new Intent().putExtra("isFrom", LeadActivity.FROM_HOME));
        host.waitFor(LeadActivity.class);
        // Four taps: three turn the pages and the fourth leaves the guide.
        for (int page = 1; page <= 4; page++) {
            Thread.sleep(550);
            host.click(R.id.buttonNextStep);
        }
        host.waitFor(HomeActivity.class);
    }
}
