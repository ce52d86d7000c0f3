/*
 * Builds TvAndEtItem and ActionView from a running activity's context alone. It checks that the
 * input row starts with empty text, and that updateView puts the given label in the action's name
 * text and makes it visible.
 */
package com.selvador.doctor.common.view;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.selvador.doctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Views that a screen builds in code, with only a context. */
@RunWith(RobolectricTestRunner.class)
public class CodeBuiltViewsTest {

    @Test
    public void inputRowAndActionButtonWork() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Needs only a context, with no layout inflation from a parent.
        TvAndEtItem item = new TvAndEtItem(screen);
        assertEquals("", item.getEditTextStr());
        ActionView action = new ActionView(screen);
        action.updateView(1, "保存", null);
        TextView name = action.findViewById(R.id.btn_action_name);
        assertEquals("保存", name.getText().toString());
        assertEquals(View.VISIBLE, name.getVisibility());
    }
}
