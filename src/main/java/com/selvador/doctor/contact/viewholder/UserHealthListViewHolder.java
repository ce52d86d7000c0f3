/*
 * Binds one health-record row, showing its name and message, and on tap hands the record to the
 * listener held by the owning UserHealthListAdapter. inflate looks up the two text views once,
 * while refresh runs on every bind.
 */
package com.selvador.doctor.contact.viewholder;

import android.view.View;
import android.widget.TextView;

import com.selvador.doctor.R;
import com.selvador.doctor.contact.adapter.UserHealthListAdapter;
import com.selvador.doctor.contact.model.UserHealthRecord;
import com.netease.nim.uikit.common.adapter.TViewHolder;

/**
 * 健康档案入口的一行：名称与说明，点击交给适配器的监听
 */
public class UserHealthListViewHolder extends TViewHolder {
    private TextView tvName;
    private TextView tvMsg;

    @Override
    protected int getResId() {
        return R.layout.item_user_health;
    }

    @Override
    protected void inflate() {
        tvName = (TextView) view.findViewById(R.id.tv_health_name);
        tvMsg = (TextView) view.findViewById(R.id.tv_health_msg);
    }

    @Override
    protected void refresh(Object item) {
        final UserHealthRecord record = (UserHealthRecord) item;
        tvName.setText(record.getName());
        tvMsg.setText(record.getMsg());
        // A new listener is set on each refresh, so a tap reports the record currently bound
        // rather than one from before the row was reused. The cast requires the owning adapter to
        // be a UserHealthListAdapter.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((UserHealthListAdapter) adapter).getEventListener().onItemClick(record);
            }
        });
    }
}
