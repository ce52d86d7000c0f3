/*
 * Lists recent chat sessions from the NIM message service and re-queries them in every onResume,
 * so the list refreshes when the user comes back from a chat. Results go into MessageListAdapter.
 * An item click reaches call with CLICK_ITEM and the RecentContact, and SessionHelper then opens a
 * team or one-to-one session.
 */
package com.selvador.doctor.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.selvador.doctor.R;
import com.selvador.doctor.common.view.BaseActivity;
import com.selvador.doctor.session.SessionHelper;
import com.vallalor.common.bean.resp.BaseResp;

import java.util.List;

/**
 * 最近消息：各会话及其最后一条消息，点击进入聊天
 */
@ContentView(R.layout.activity_message_list)
public class MessageListActivity extends BaseActivity {
    @ViewInject(R.id.recycler_view)
    private UltimateRecyclerView recyclerView;
    private MessageListAdapter adapter;

    /**
     * Static entry point that needs only a Context and passes no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, MessageListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("消息");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created once; onResume only swaps its list.
        adapter = new MessageListAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The query is asynchronous; its callback replaces the adapter's list and redraws it.
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                // 200 is taken as success; any other code, or a null list, shows the network-error
                // view and leaves the previous rows on screen.
                if (code != 200 || result == null) {
                    showNetErrorProgressDialog(true, 0, 0);
                    return;
                }
                // The list is replaced as a whole, so the full adapter is redrawn.
                adapter.setList(result);
                adapter.notifyDataSetChanged();
                // An empty list is still set first, so old rows are cleared before the no-data
                // view shows.
                if (result.isEmpty()) {
                    showNoDataProgressDialog(true, 0, 0);
                }
            }
        });
    }

    @Override
    public void call(int id, Object... args) {
        if (id == MessageListAdapter.CLICK_ITEM) {
            // args[0] must be a RecentContact, or the cast throws.
            RecentContact contact = (RecentContact) args[0];
            // Only Team opens a team session; every other session type opens one-to-one with the
            // contact id.
            if (contact.getSessionType() == SessionTypeEnum.Team) {
                SessionHelper.startTeamSession(this, contact.getContactId());
            } else {
                SessionHelper.startP2PSession(this, contact.getContactId());
            }
        }
    }

    @Override
    public void addAction() {
        addBackAction();
    }

    @Override
    protected boolean callBack(BaseResp resp) {
        // Handles no server responses; this screen's data comes from the NIM service.
        return false;
    }

    @Override
    public void onClick(View v) {
    }
}
