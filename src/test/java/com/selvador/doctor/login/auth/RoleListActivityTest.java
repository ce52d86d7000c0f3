/*
 * Tests for the role list, which return role and level codes in the result intent. drag() feeds a
 * PickerView a down, ten moves and an up event to move the wheel by a number of rows. The tests
 * cover a level changed in the dialog, a community role's levels, and committing without opening
 * any dialog.
 */
package com.selvador.doctor.login.auth;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.selvador.doctor.R;
import com.selvador.doctor.common.view.PickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RoleListActivityTest {

    /** Drags the wheel by the given number of rows (positive: towards the first row) and lifts. */
    static void drag(PickerView wheel, float rows) {
        // Row height is taken as 2 × 16 scaled pixels. At a scaledDensity of 1.0 that is 32 px, so
        // a drag of 2 rows ends 64 px below the start y of 200.
        float item = 2 * 16 * wheel.getResources().getDisplayMetrics().scaledDensity, y = 200;
        long t = SystemClock.uptimeMillis();
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        // Ten equal steps give the wheel gradual movement; every event shares the same timestamp
        // t.
        for (int i = 1; i <= 10; i++) wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y + rows * item * i / 10, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y + rows * item, 0));
    }

    @Test
    public void roleAndLevelReturnTheirCodes() {
        RoleListActivity a = Robolectric.buildActivity(RoleListActivity.class).setup().get();
        a.findViewById(R.id.fl_doctor_eye).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        PickerView wheel = d.findViewById(R.id.minute_pv);
        assertEquals("主治医师", wheel.getSelectedText());
        // Two rows towards the first moves the selection from 主治医师 to 主任医师.
        drag(wheel, 2);
        assertEquals("主任医师", wheel.getSelectedText());
        // The dialog is closed with tv_canser, yet the dragged level still appears in the result.
        d.findViewById(R.id.tv_canser).performClick();

        a.findViewById(R.id.tv_commit).performClick();
        // The result code is 1, not Activity.RESULT_OK.
        assertEquals(1, shadowOf(a).getResultCode());
        assertEquals("ykys", shadowOf(a).getResultIntent().getStringExtra("doctorname"));
        assertEquals("zrys", shadowOf(a).getResultIntent().getStringExtra("doctorlevel"));
    }

    @Test
    public void communityRoleOffersDoctorLevelsOnly() {
        RoleListActivity a = Robolectric.buildActivity(RoleListActivity.class).setup().get();
        a.findViewById(R.id.fl_doctor_eye2).performClick();
        PickerView wheel = ShadowDialog.getLatestDialog().findViewById(R.id.minute_pv);
        // Dragging five rows away from the first leaves the wheel on 住院医师, the level the result
        // reports as zyys.
        drag(wheel, -5);
        assertEquals("住院医师", wheel.getSelectedText());
        a.findViewById(R.id.tv_commit).performClick();
        assertEquals("sqykys", shadowOf(a).getResultIntent().getStringExtra("doctorname"));
        assertEquals("zyys", shadowOf(a).getResultIntent().getStringExtra("doctorlevel"));
    }

    @Test
    public void commitBeforeChoosingReturnsNoLevel() {
        RoleListActivity a = Robolectric.buildActivity(RoleListActivity.class).setup().get();
        a.findViewById(R.id.tv_commit).performClick();
        assertEquals(1, shadowOf(a).getResultCode());
        // No level extra is put when no level dialog was opened.
        assertNull(shadowOf(a).getResultIntent().getStringExtra("doctorlevel"));
    }
}
