/*
 * Tests for the work-site picker screen, using small helpers over its list and city dialog.
 * sites() counts the list's items. row() scrolls to a position and waits for its holder. views()
 * flattens a view tree. loadMore() triggers the private load-more listener by reflection.
 * pickCity() opens the city dialog, optionally drags the province wheel and confirms. The tests
 * cover page-by-page loading, a city taken from a location set through a system property, and a
 * failed page followed by a city change. The property is cleared after each test.
 */
package com.selvador.doctor.login.auth;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.selvador.doctor.ProfileTestSupport;
import com.selvador.doctor.R;
import com.selvador.doctor.TestSupport;
import com.selvador.doctor.common.view.PickerView;
import com.vallalor.common.utils.Global;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PickAreaActivityTest {

    @After
    public void noLocation() {
        // Clearing the property keeps a location set by one test from reaching the next.
        System.clearProperty(AMapLocationClient.SETTING);
    }

    static int sites(PickAreaActivity a) {
        // Used as the wait condition after each page, for example 15 after the first page and 18
        // after the second.
        return ((UltimateViewAdapter) a.mListView.getAdapter()).getAdapterItemCount();
    }

    static View row(PickAreaActivity a, int pos) throws Exception {
        // RecyclerView binds holders only for laid-out positions, so it scrolls first and polls
        // until the holder for pos is no longer null.
        a.mListView.mRecyclerView.scrollToPosition(pos);
        TestSupport.waitUntil(() -> a.mListView.mRecyclerView.findViewHolderForAdapterPosition(pos) != null);
        return a.mListView.mRecyclerView.findViewHolderForAdapterPosition(pos).itemView;
    }

    static void views(View v, List<View> out) {
        out.add(v);
        // Pre-order walk: each parent is added before its children, recursively.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), out);
    }

    /** Scrolling to the end of the list asks the next page. */
    static void loadMore(PickAreaActivity a) throws Exception {
        // The listener field is private, so it is read by reflection. It is called with the
        // current count and last index, for example 15 and 14 after the first page.
        Field f = UltimateRecyclerView.class.getDeclaredField("onLoadMoreListener");
        f.setAccessible(true);
        ((UltimateRecyclerView.OnLoadMoreListener) f.get(a.mListView)).loadMore(sites(a), sites(a) - 1);
    }

    /** Opens the city picker, moves the province wheel by rows and taps 确定; returns the preselected province and city. */
    static String pickCity(PickAreaActivity a, float rows) {
        a.findViewById(R.id.ll_pick_area_name).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        List<View> all = new ArrayList<>();
        views(d.getWindow().getDecorView(), all);
        List<PickerView> wheels = new ArrayList<>();
        View sure = null;
        for (View v : all) {
            if (v instanceof PickerView) wheels.add((PickerView) v);
            // The confirm button is found by its text; if several views match, the last one wins,
            // and if none matches, sure stays null.
            if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) sure = v;
        }
        // Read before any drag, so it reports the preselected province and city joined with no
        // separator, for example "北京市北京市".
        String shown = wheels.get(0).getSelectedText() + wheels.get(1).getSelectedText();
        // Zero skips the drag; -1 moves the province wheel one row away from the first row.
        if (rows != 0) RoleListActivityTest.drag(wheels.get(0), rows);
        sure.performClick();
        return shown;
    }

    @Test
    public void pickedCityListsSitesPageByPage() throws Exception {
        ProfileTestSupport.signIn();
        PickAreaActivity a = Robolectric.buildActivity(PickAreaActivity.class).setup().get();
        TestSupport.waitUntil(() -> a.mlocationClient != null);
        assertEquals("北京市北京市", pickCity(a, 0));

        TestSupport.waitUntil(() -> sites(a) == 15);
        assertEquals("北京市   北京市", ((TextView) a.findViewById(R.id.pick_area_address)).getText().toString());
        loadMore(a);
        // The second page appends 3 sites to the first 15.
        TestSupport.waitUntil(() -> sites(a) == 18);
        // Position 16 is the second of the appended sites; its name and id come back in the result
        // intent.
        row(a, 16).performClick();
        assertTrue(a.isFinishing());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("北京延庆眼视光门诊", result.getStringExtra("AREA"));
        assertEquals("5017", result.getStringExtra("SITE_ID"));
    }

    @Test
    public void locatedCityListsItsSites() throws Exception {
        ProfileTestSupport.signIn();
        // With this property set before the activity starts, the list fills with that city's 2
        // sites without the dialog being used.
        System.setProperty(AMapLocationClient.SETTING, "广东省,深圳市");
        PickAreaActivity a = Robolectric.buildActivity(PickAreaActivity.class).setup().get();
        TestSupport.waitUntil(() -> sites(a) == 2);
        assertEquals("广东省   深圳市", ((TextView) a.findViewById(R.id.pick_area_address)).getText().toString());
        assertEquals("深圳市眼科医院", ((TextView) row(a, 0).findViewById(android.R.id.text1)).getText().toString());
    }

    /** A next page that fails to load does not make the next city's sites append to the old list. */
    @Test
    public void cityPickedAfterFailedPageReplacesList() throws Exception {
        ProfileTestSupport.signIn();
        PickAreaActivity a = Robolectric.buildActivity(PickAreaActivity.class).setup().get();
        TestSupport.waitUntil(() -> a.mlocationClient != null);
        pickCity(a, 0);
        TestSupport.waitUntil(() -> sites(a) == 15);
        String token = Global.getTokenId();
        Global.setTokenId(null); // the session lapses, so the next page is refused
        loadMore(a);
        TestSupport.waitUntil(() -> ShadowToast.showedToast("登录已失效，请重新登录"));
        // The token is restored so that the next city's first page is accepted.
        Global.setTokenId(token);
        // The dialog still preselects the earlier city; dragging one row selects the next
        // province.
        assertEquals("北京市北京市", pickCity(a, -1));
        // A count of 3, not 15 + 3, shows the new city's page replaced the list instead of
        // appending to it.
        TestSupport.waitUntil(() -> sites(a) == 3);
        assertEquals("上海市   上海市", ((TextView) a.findViewById(R.id.pick_area_address)).getText().toString());
    }
}
