/*
 * Backs a list with one row per DataBean, showing its check name, site name and check time
 * formatted as a year-month-day date. Rows are recycled: a layout is inflated only when the list
 * passes no convertView, and all three fields are set again on each bind, so a reused row never
 * keeps the previous item's text.
 */
package com.selvador.doctor.contact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallalor.common.utils.Utils;
import com.selvador.doctor.R;
import com.selvador.doctor.contact.activity.bean.DataBean;

import java.util.List;

/**
 * 患者的检查报告 / 诊疗项目列表：名称、机构、时间，一行一条
 */
public class ReportAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Held by reference, so changes the caller makes to this list appear after
     * notifyDataSetChanged.
     */
    private final List<DataBean> list;

    /** isSelect：调用方传入的选择模式标记，本列表只做展示，不使用 */
    public ReportAdapter(Context context, List<DataBean> list, boolean isSelect) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public DataBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids move when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing the parent with false gives the row the list's layout params without
            // attaching it; the list attaches the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_report, parent, false);
        }
        DataBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_report_name)).setText(bean.getCheckName());
        ((TextView) convertView.findViewById(R.id.tv_report_site)).setText(bean.getSiteName());
        ((TextView) convertView.findViewById(R.id.tv_report_time)).setText(Utils.changeDate(bean.getCheckTime(), "yyyy-MM-dd"));
        return convertView;
    }
}
