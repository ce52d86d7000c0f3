/*
 * Renders each quick-reply entry as a list row with a selection checkbox, its text and an
 * expand/collapse toggle. The adapter only reads FastBean state. The owning fragment changes the
 * beans and calls notifyDataSetChanged, which makes getView redraw the visible rows. Toggle clicks
 * go out through the UpStatusInter callback with the row position, so the list passed in must be
 * the same instance that the callback owner edits.
 */
package com.selvador.doctor.contact.answerfast.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvador.doctor.R;
import com.selvador.doctor.contact.answerfast.bean.FastBean;
import com.selvador.doctor.contact.answerfast.util.UpStatusInter;

import java.util.List;

public class AnswerFastAdapter extends BaseAdapter {
    private Context context;
    private List<FastBean> list;
    /**
     * Receives expand/collapse requests; the adapter never changes isOpen itself.
     */
    private UpStatusInter upstatus;

    public AnswerFastAdapter(Context context, List<FastBean> list, UpStatusInter upstatus) {
        this.context = context;
        this.list = list;
        this.upstatus = upstatus;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is not used, so each call inflates a new row. Every widget starts from the
        // layout's defaults, and only the checked and open cases need setting below.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_answer_fast_item, null, false);
        CheckBox cb_select = (CheckBox) view.findViewById(R.id.cb_select);
        if (list.get(position).isChecked()) {
            cb_select.setChecked(true);
        }
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_content.setText(list.get(position).getContent());
        tv_content.setSingleLine(true);
        TextView tv_status = (TextView) view.findViewById(R.id.tv_status);
        final ImageView iv_status = (ImageView) view.findViewById(R.id.iv_status);
        // An open entry shows the collapse label and the up icon and lets its text wrap over
        // several lines; otherwise the text stays on one line.
        if (list.get(position).isOpen()) {
            tv_status.setText("收起");
            iv_status.setImageResource(R.drawable.public_icon_up);
            tv_content.setSingleLine(false);
        }
        LinearLayout ll_or = (LinearLayout) view.findViewById(R.id.ll_or);
        ll_or.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests the opposite of the current state; for example, an open row at position
                // 3 sends update(false, 3).
                if (list.get(position).isOpen()) {
                    upstatus.update(false, position);
                } else {
                    upstatus.update(true, position);
                }
            }
        });
        return view;
    }
}
