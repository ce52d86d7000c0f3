/*
 * Builds MessageActivity through the full Robolectric lifecycle and checks that the title bar view
 * is present and that Activity.setTitle writes into the title_bar_text view.
 */
package com.selvador.doctor.message.vo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.selvador.doctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A BaseActivity starts with its @ContentView layout injected and its title bar bound. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @Test
    public void startsWithInjectedLayoutAndTitleBar() {
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.layout_base_titleBar));
        activity.setTitle("关于");
        assertEquals("关于", ((TextView) activity.findViewById(R.id.title_bar_text)).getText().toString());
    }
}
