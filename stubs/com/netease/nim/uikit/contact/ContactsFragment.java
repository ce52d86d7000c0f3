// Stand-in for the IM UIKit's contacts fragment: the customization's function rows and the signed-in
// account's friends; tapping a friend opens the P2P chat.
package com.netease.nim.uikit.contact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.contact.core.item.AbsContactItem;
import com.netease.nim.uikit.contact.core.model.ContactDataAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;

import java.util.ArrayList;
import java.util.List;

public class ContactsFragment extends TFragment {
    private ContactsCustomization customization;
    private ListView listView;
    private ContactDataAdapter adapter;

    public void setContactsCustomization(ContactsCustomization customization) {
        this.customization = customization;
        reload();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(getActivity());
        adapter = new ContactDataAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AbsContactItem item = adapter.getItem(position);
                if (item instanceof ContactDataAdapter.ContactItem) {
                    NimUIKit.startP2PSession(getActivity(), ((ContactDataAdapter.ContactItem) item).account);
                } else if (customization != null) {
                    customization.onFuncItemClick(item);
                }
            }
        });
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        reload();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            reload();
        }
    }

    public void reload() {
        if (adapter == null) {
            return;
        }
        List<AbsContactItem> items = new ArrayList<>();
        if (customization != null) {
            items.addAll(customization.onGetFuncItems());
        }
        for (String account : NIMClient.getService(FriendService.class).getFriendAccounts()) {
            items.add(new ContactDataAdapter.ContactItem(account));
        }
        adapter.setItems(items, customization == null ? null : customization.onGetFuncViewHolderClass());
    }

    public void scrollToTop() {
        if (listView != null) {
            listView.setSelection(0);
        }
    }
}
