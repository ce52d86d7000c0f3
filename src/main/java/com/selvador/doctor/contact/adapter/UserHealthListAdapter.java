/*
 * Feeds health-record rows to the UIKit TAdapter and holds one click listener that each row holder
 * fetches through getEventListener. Rows can then report taps without knowing who handles them.
 */
package com.selvador.doctor.contact.adapter;

import android.content.Context;

import com.selvador.doctor.contact.model.UserHealthRecord;
import com.netease.nim.uikit.common.adapter.TAdapter;
import com.netease.nim.uikit.common.adapter.TAdapterDelegate;

import java.util.List;

/**
 * 患者资料页的健康档案入口列表，点击由 ViewHolderEventListener 处理
 */
public class UserHealthListAdapter extends TAdapter<UserHealthRecord> {

    public interface ViewHolderEventListener {
        void onItemClick(UserHealthRecord record);
    }

    /**
     * The row holder calls this without a null check on every tap, so a non-null listener is
     * required.
     */
    private final ViewHolderEventListener eventListener;

    public UserHealthListAdapter(Context context, List<UserHealthRecord> items, TAdapterDelegate delegate,
                                 ViewHolderEventListener eventListener) {
        super(context, items, delegate);
        this.eventListener = eventListener;
    }

    public ViewHolderEventListener getEventListener() {
        return eventListener;
    }
}
