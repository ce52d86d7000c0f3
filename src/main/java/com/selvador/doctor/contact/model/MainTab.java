/*
 * Fixed table of three tabs, each linking a position, a reminder id, a fragment class, a title
 * string and a layout. The two static lookups scan values() in declaration order and return the
 * first match, or null when no tab matches.
 */
package com.selvador.doctor.contact.model;

import com.selvador.doctor.R;
import com.selvador.doctor.contact.fragment.ContactListFragment;
import com.selvador.doctor.contact.fragment.MainTabFragment;
import com.selvador.doctor.home.HomeFragment;
import com.selvador.doctor.my.DoctorMyFragment;

public enum MainTab {
    /**
     * HOME_TAB uses reminder id -1, so fromReminderId(-1) returns it, while ids 0 and 1 map to
     * RECENT_CONTACTS and CONTACT; the first two tabs share the same title string.
     */
    HOME_TAB(0, -1, HomeFragment.class, R.string.main_tab_session,
            R.layout.fragment_home),
    RECENT_CONTACTS(1, 0, ContactListFragment.class, R.string.main_tab_session,
            R.layout.contacts_list),
    CONTACT(2, 1, DoctorMyFragment.class, R.string.main_tab_contact,
            R.layout.fragment_doctor_my);
    /**
     * fragment
     */
    public final int fragmentId;
    public final int tabIndex;
    /**
     * title
     */
    public final int resId;
    public final int reminderId;
    public final Class<? extends MainTabFragment> clazz;
    public final int layoutId;

    private MainTab(int tabIndex, int reminderId, Class<? extends MainTabFragment> clazz, int resId, int layoutId) {
        this.tabIndex = tabIndex;

        this.reminderId = reminderId;

        this.clazz = clazz;

        this.resId = resId;
        // fragmentId is not a separate argument; it always equals tabIndex.
        this.fragmentId = tabIndex;

        this.layoutId = layoutId;
    }

    /**
     * A reminder id that no tab has, for example 2, returns null, so callers must check the
     * result.
     */
    public final static MainTab fromReminderId(int reminderId) {
        MainTab[] values = values();
        for (MainTab value : values) {
            if (value.reminderId == reminderId) {
                return value;
            }
        }
        return null;
    }

    /**
     * Each tab has its own index from 0 to 2, so at most one tab matches; any other index gives
     * null.
     */
    public final static MainTab fromTabIndex(int index) {
        MainTab[] values = values();
        for (MainTab value : values) {
            if (value.tabIndex == index) {
                return value;
            }
        }
        return null;
    }
}
