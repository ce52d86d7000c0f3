/*
 * Fills a list of posts with a checkbox, title, excerpt and a banner image that the universal
 * image loader loads later. The checkbox only mirrors each post's checked flag and this class
 * never changes it. A selection change has to be made in the post and followed by
 * notifyDataSetChanged. The UpStatusInter passed in is only stored.
 */
package com.selvador.doctor.contact.patientdata.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvador.doctor.R;
import com.selvador.doctor.common.utils.UIUtils;
import com.selvador.doctor.consult.bean.ConsultBean;
import com.selvador.doctor.contact.answerfast.util.UpStatusInter;

import java.util.List;

/**
 * 患教资料列表：勾选框、标题、摘要、图片
 */
public class PatientDataAdapter extends BaseAdapter {
    private Context context;
    private List<ConsultBean.PostsBean> list;
    private UpStatusInter upstatus;

    public PatientDataAdapter(Context context, List<ConsultBean.PostsBean> list, UpStatusInter upstatus) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when given, and every view in it is bound again below, so
        // nothing from the previous post remains.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.adapter_patient_data_item, parent, false);
        ConsultBean.PostsBean post = list.get(position);
        ((CheckBox) view.findViewById(R.id.cb_select)).setChecked(post.isChecked());
        ((TextView) view.findViewById(R.id.tv_title)).setText(post.getTitle());
        ((TextView) view.findViewById(R.id.tv_content)).setText(post.getExcerpt());
        // The image arrives after the text; the shared UIUtils display options control what shows
        // in the meantime.
        ImageLoader.getInstance().displayImage(post.getBanner(), (ImageView) view.findViewById(R.id.iv_show), UIUtils.options);
        return view;
    }
}
