/*
 * Backs a RecyclerView list of patient questions on top of UltimateViewAdapter. The rows come from
 * one list of QuestionInfo, which setList, insertAll and clear change. onBindViewHolder reads that
 * list by position and skips positions past its size, which belong to the load-more footer. Each
 * ViewHolder keeps the QuestionInfo it was last bound to, so its click handler can open
 * AnswerDetailListActivity with that question's fields, adding a flag when the grab button was
 * tapped. Footer and header holders reuse the same ViewHolder class, whose constructor stops early
 * when the layout has no grab button.
 */
package com.selvador.doctor.answeronline.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallalor.common.utils.BitmapHelp;
import com.vallalor.common.utils.CommonConstants;
import com.vallalor.common.utils.Utils;
import com.selvador.doctor.R;
import com.selvador.doctor.answeronline.activity.AnswerDetailListActivity;
import com.selvador.doctor.answeronline.vo.Content;
import com.selvador.doctor.answeronline.vo.QuestionInfo;
import com.selvador.doctor.common.view.BaseActivity;
import com.selvador.doctor.common.view.wheelview.util.DateUtils;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;

import java.util.ArrayList;
import java.util.List;

public class AnswerOnlineAdapter extends UltimateViewAdapter<AnswerOnlineAdapter.ViewHolder>{
    /**
     * Reads the shared CommonConstants counter and then increments it, so each constant set this
     * way while classes load gets its own value.
     */
    public static final int CLICK_ITEM = CommonConstants.FIRST_VAL++;

    private List<QuestionInfo> list;

    private Context context;

    public AnswerOnlineAdapter(Context context) {
        super();
        this.context = context;
        list = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Positions at or past the data count belong to the footer, whose holder has no child
        // views set, so binding must stop here.
        if (position >= getAdapterItemCount()) return; // 加载更多的底部视图
        final QuestionInfo questionInfo = list.get(position);
        holder.questionInfo = questionInfo;
        // Holders are reused, so the text is reset first; if no content item has type "text", it
        // stays empty.
        holder.textViewContent.setText("");
        if (questionInfo.getContent() != null) {
            // When several content items have type "text", each one overwrites the last, so the
            // final one is shown.
            for (Content content : questionInfo.getContent()) {
                if (content.getType().equals("text")) {
                    holder.textViewContent.setText(content.getText());
                }
            }
        }
        if(questionInfo.getCreateTime() != null){
            holder.textViewTime.setText(""+DateUtils.parseDateStr(questionInfo.getCreateTime()));
        }
        if(!Utils.isEmpty(questionInfo.getPatientAvatar())){
            BitmapHelp.getBitmapUtils(context).display(holder.imageHead, questionInfo.getPatientAvatar());
        }else{
            holder.imageHead.setImageResource(R.drawable.login_icon_customer);
        }

        if(questionInfo.getPatientName()!=null)
        {
            // Names longer than six characters are cut to the first six plus "...", e.g.
            // "abcdefgh" shows as "abcdef...".
            if(questionInfo.getPatientName().length()>6)
            {
                holder.textViewTitle.setText(questionInfo.getPatientName().substring(0,6)+"...");
            }else
            {
                holder.textViewTitle.setText(questionInfo.getPatientName());
            }
        }else
        {
            holder.textViewTitle.setText("");
        }
    }

    @Override
    public ViewHolder newFooterHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public ViewHolder newHeaderHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_answer_online_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes when rows are inserted ahead of
        // it.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getAdapterItemCount() {
        return list==null?0:list.size();
    }

    @Override
    public long generateHeaderId(int position) {
        // Every row reports header id 0, so all rows fall under one header group.
        return 0l;
    }

    class ViewHolder extends UltimateRecyclerviewViewHolder implements View.OnClickListener{
        TextView textViewTitle;

        TextView textViewContent;

        TextView textViewTime;

        ImageView imageGetAsk;

        HeadImageView imageHead;

        RelativeLayout relativeItem;

        QuestionInfo questionInfo;

        public ViewHolder(View itemView) {
            super(itemView);
            // The footer layout has no image_get_ask, so the constructor returns with every field
            // null; the position check in onBindViewHolder keeps such holders from being bound.
            if (itemView.findViewById(R.id.image_get_ask) == null) return; // 加载更多的底部视图
            textViewTitle = (TextView) itemView.findViewById(R.id.tv_name);
            textViewContent = (TextView) itemView.findViewById(R.id.tv_content);
            textViewTime = (TextView) itemView.findViewById(R.id.tv_time);
            imageGetAsk = (ImageView) itemView.findViewById(R.id.image_get_ask);

            imageHead = (HeadImageView) itemView.findViewById(R.id.iv_head);
            relativeItem = (RelativeLayout) itemView.findViewById(R.id.relativeItem);

            // Only the grab icon and the content text open the detail screen; the avatar and the
            // name do not.
            imageGetAsk.setOnClickListener(this);
            textViewContent.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (context != null) {
                // The constructor's context is cast to BaseActivity here, so any other kind of
                // context throws ClassCastException on click.
                BaseActivity activity = (BaseActivity) context;
                Intent intent = new Intent(context, AnswerDetailListActivity.class);
                intent.putExtra("questionId" ,questionInfo.getId());
                intent.putExtra("status" ,questionInfo.getStatus());
                intent.putExtra("createTime" ,questionInfo.getCreateTime());
                intent.putExtra("patientName" ,questionInfo.getPatientName());
                intent.putExtra("doctorAvatar" ,questionInfo.getDoctorAvatar());
                intent.putExtra("patientAvatar" ,questionInfo.getPatientAvatar());

                // A tap on the grab icon adds isGetFlag=true, while a tap on the content text
                // sends the same extras without it.
                if(v == imageGetAsk){//抢单操作
                    intent.putExtra("isGetFlag", true);
                }

                activity.startActivity(intent);
            }
        }
    }

    public List<QuestionInfo> getList() {
        return list;
    }

    /**
     * The caller's list object is kept, not copied, and no change notice is sent here. Passing
     * null makes getAdapterItemCount return 0.
     */
    public void setList(List<QuestionInfo> list) {
        this.list = list;
    }



    public void clear(){
        if(!list.isEmpty()){
            list.clear();
        }
    }

    public boolean isEmpty(){
        return list.isEmpty();
    }

    /**
     * Each item goes in at the current item count, which is the end of the list. The parameter
     * hides the field, so the field is written as this.list. Null or empty input does nothing.
     */
    public void insertAll(List<QuestionInfo> list){
        if(list != null && !list.isEmpty()){
            for (QuestionInfo questionInfo : list){
                insertInternal(this.list,questionInfo,getAdapterItemCount());
            }
        }
    }
}
