/*
 * Checks that the answer-setting switch turns push delivery off and on. It starts with push
 * resumed, taps the switch to stop push, and waits for the notice toast. It then builds a fresh
 * screen, expects the switch to show on, and taps it again to resume push. Rebuilding the activity
 * makes the second half test the state a new screen starts from, not the state left in the first
 * view.
 */
package com.selvador.doctor.answeronline.activity;

import static org.junit.Assert.*;

import android.content.Context;

import com.selvador.doctor.R;
import com.selvador.doctor.TestSupport;
import com.selvador.doctor.common.view.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class AnswerSettingActivityTest {

    @Test
    public void switchStopsAndResumesPush() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Push is resumed before the screen is built, and the assertion below expects that to show
        // as an unchecked switch.
        JPushInterface.resumePush(app);
        SwitchButton sw = Robolectric.buildActivity(AnswerSettingActivity.class).setup().get().findViewById(R.id.iv_switch);
        assertFalse(sw.isCheck());
        sw.performClick();
        // The toast can appear after the click returns, so the test polls for its text instead of
        // asserting at once.
        TestSupport.waitUntil(() -> "屏蔽设置已开，您将不在收到问题推送".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(JPushInterface.isPushStopped(app));

        // A new activity instance, so the checked state here comes from how the screen starts up
        // after push was stopped.
        sw = Robolectric.buildActivity(AnswerSettingActivity.class).setup().get().findViewById(R.id.iv_switch);
        assertTrue(sw.isCheck());
        sw.performClick();
        TestSupport.waitUntil(() -> "屏蔽设置已关，您将收到新问题推送".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(JPushInterface.isPushStopped(app));
    }
}
