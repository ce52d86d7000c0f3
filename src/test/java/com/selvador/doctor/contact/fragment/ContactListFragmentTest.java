package com.selvador.doctor.contact.fragment;

import static org.junit.Assert.*;

import android.view.ViewGroup;
import android.widget.ListView;

import com.selvador.doctor.AppHost;
import com.selvador.doctor.R;
import com.selvador.doctor.contact.activity.AddFriendActivity;
import com.selvador.doctor.contact.activity.SystemMessageActivity;
import com.selvador.doctor.home.HomeActivity;
import com.selvador.doctor.login.LoginActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactListFragmentTest {

    @Before
    public void setUp() {
        AppHost.reset();
    }

    @Test
    public void patientsTabListsTheRowsAndTheFriends() throws Exception {
        AppHost host = new AppHost(false);
        HomeActivity home = LoginActivityTest.login(host, "13800000001");
        host.click(R.id.btn_tablepatient);
        host.until(() -> AppHost.texts(home.findViewById(R.id.contact_fragment)).contains("赵强"));
        assertEquals("新的患者 | 患者分组 | 王芳 | 赵强", AppHost.texts(home.findViewById(R.id.contact_fragment)));
        assertEquals("患者", AppHost.texts(LoginActivityTest.shown(home).getView().findViewById(R.id.tv_main_title)));
        host.click(R.id.iv_head_add);
        host.waitFor(AddFriendActivity.class);
        host.back();
        ListView rows = (ListView) ((ViewGroup) home.findViewById(R.id.contact_fragment)).getChildAt(0);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        host.waitFor(SystemMessageActivity.class);
    }
}
