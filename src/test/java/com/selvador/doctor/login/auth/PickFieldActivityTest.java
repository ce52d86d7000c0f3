/*
 * Tests for the field picker's two tag lists, where tapping a tag moves it between the picked and
 * picking lists. tags() joins the tags' texts with ASCII commas for assertions. tap() clicks a tag
 * by its text. The tests check the alert shown when nothing is picked, the order tags move in, the
 * full-width-comma result, and preselection from a PICK extra.
 */
package com.selvador.doctor.login.auth;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.selvador.doctor.R;
import com.selvador.doctor.common.view.tagview.TagListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PickFieldActivityTest {

    static String tags(TagListView list) {
        StringBuilder sb = new StringBuilder();
        // A comma goes before every tag but the first, so an empty list gives "".
        for (int i = 0; i < list.getChildCount(); i++) sb.append(i > 0 ? "," : "").append(((TextView) list.getChildAt(i)).getText());
        return sb.toString();
    }

    static void tap(TagListView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (title.equals(((TextView) list.getChildAt(i)).getText().toString())) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        // Reached only when no child's text matches; the message lists what the list holds.
        fail(title + " not in " + tags(list));
    }

    @Test
    public void tagsMoveAndConfirmReturnsPicked() {
        PickFieldActivity a = Robolectric.buildActivity(PickFieldActivity.class).setup().get();
        TagListView picked = a.findViewById(R.id.tagview_picked), picking = a.findViewById(R.id.tagview_picking);
        assertEquals(14, picking.getChildCount());
        assertEquals(0, picked.getChildCount());

        a.findViewById(R.id.viewAction).performClick();
        assertEquals("请选择您擅长的领域", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(a.isFinishing());

        tap(picking, "白内障");
        tap(picking, "青光眼");
        tap(picking, "近视手术");
        // Each newly picked tag is placed first, so the three taps come out in reverse order.
        assertEquals("近视手术,青光眼,白内障", tags(picked));
        tap(picked, "近视手术");
        assertEquals("青光眼,白内障", tags(picked));
        // A tag tapped out of the picked list goes to the end of the picking list.
        assertTrue(tags(picking).endsWith(",其他,近视手术"));

        a.findViewById(R.id.viewAction).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The result joins picked fields with a full-width "，", unlike the ASCII commas tags()
        // uses.
        assertEquals("青光眼，白内障", shadowOf(a).getResultIntent().getStringExtra("FIELD"));
    }

    @Test
    public void preselectsWhatWasPicked() {
        // The two preselected fields leave 12 of the 14 choices in the picking list.
        Intent it = new Intent().putExtra("PICK", "白内障，眼底病");
        PickFieldActivity a = Robolectric.buildActivity(PickFieldActivity.class, it).setup().get();
        assertEquals("白内障,眼底病", tags(a.findViewById(R.id.tagview_picked)));
        assertEquals(12, ((TagListView) a.findViewById(R.id.tagview_picking)).getChildCount());
    }
}
