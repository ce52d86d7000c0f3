/*
 * Binds QuestionInfo items to list rows that show the patient name, the question's text, the
 * update time, the avatar, an unread badge and a closed flag. Tapping a row opens
 * AnswerDetailListActivity with that question's details. Fragments fill the adapter through clear
 * and insertAll and then call notifyDataSetChanged themselves. The ViewHolder serves both content
 * rows and the library's load-more footer, and tells them apart by whether the view contains
 * R.id.iv_head.
 */
package com.selvador.doctor.answeronline.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class RepliedAdapter extends UltimateViewAdapter<RepliedAdapter.ViewHolder> {
	/**
	 * 事件常量
	 */
	public static final int CLICK_ITEM = CommonConstants.FIRST_VAL++;

	/**
	 * Starts empty and is changed in place. getAdapterItemCount treats null as zero, but clear,
	 * isEmpty and insertAll use the list directly.
	 */
	private List<QuestionInfo> list;

	private Context context;

	public RepliedAdapter(Context context) {
		this.context = context;
		list = new ArrayList<QuestionInfo>();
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
	public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
		return null;
	}

	@Override
	public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
		View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_reply_item, viewGroup, false);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// Positions past the data belong to the load-more footer. Its holder has null fields (see
		// the constructor), so binding must stop here.
		if (position >= getAdapterItemCount()) return; // 加载更多的底部视图
		QuestionInfo info = list.get(position);
		holder.questionInfo = info;

		// Cleared first because holders are recycled; without this, a question with no text entry
		// would show the previous row's text.
		holder.textViewContent.setText("");
		if (info.getContent() != null) {
			// Entries of any other type are ignored. When several entries have type "text", each
			// overwrites the one before, so the last is shown.
			for (Content content : info.getContent()) {
				if (content.getType().equals("text")) {
					holder.textViewContent.setText(content.getText());
				}
			}
		}
		if (info.getUpdateTime() != null) {
			holder.textViewTime.setText(DateUtils.parseDateStr(info.getUpdateTime()) + "");
		}
		// An empty avatar URL falls back to a local placeholder, so a recycled row does not keep
		// another patient's picture.
		if (!Utils.isEmpty(info.getPatientAvatar())) {
			BitmapHelp.getBitmapUtils(context).display(holder.imageHead, info.getPatientAvatar());
		} else {
			holder.imageHead.setImageResource(R.drawable.login_icon_customer);
		}
		// The badge shows the count as text, for example 3 becomes "3". Zero or a negative count
		// hides it completely.
		if (info.getUnread() > 0) {
			holder.textViewReadStatus.setVisibility(View.VISIBLE);
			holder.textViewReadStatus.setText(info.getUnread() + "");
		} else {
			holder.textViewReadStatus.setVisibility(View.GONE);
		}
		if (info.getPatientName() != null) {
			holder.textViewTitle.setText(info.getPatientName());
		} else {
			holder.textViewTitle.setText("");
		}
		// 设置题目状态是 已关闭
		if ("closed".equals(info.getStatus())) {
			holder.textViewDeadLineFlag.setVisibility(View.VISIBLE);
		} else {
			holder.textViewDeadLineFlag.setVisibility(View.GONE);
		}

	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so they identify a slot in the list rather than a particular
		// question.
		return position;
	}

	@Override
	public int getAdapterItemCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public long generateHeaderId(int position) {
		return 0;
	}

	public List<QuestionInfo> getList() {
		return list;
	}

	public void setList(List<QuestionInfo> list) {
		this.list = list;
	}

	class ViewHolder extends UltimateRecyclerviewViewHolder implements View.OnClickListener {

		TextView textViewTitle;//患者姓名

		TextView textViewContent;//咨询的具体内容

		TextView textViewTime;//时间

		TextView textViewDeadLineFlag;//已关闭标记

		HeadImageView imageHead;

		TextView textViewReadStatus;

		QuestionInfo questionInfo;//问题信息

		public ViewHolder(View itemView) {
			super(itemView);
			// Footer views have no iv_head. Their holder keeps every field null and gets no click
			// listener, which is why onBindViewHolder skips those positions.
			if (itemView.findViewById(R.id.iv_head) == null) return; // 加载更多的底部视图
			textViewTitle = (TextView) itemView.findViewById(R.id.tv_name);
			textViewContent = (TextView) itemView.findViewById(R.id.tv_content);
			textViewTime = (TextView) itemView.findViewById(R.id.tv_time);
			textViewDeadLineFlag = (TextView) itemView.findViewById(R.id.textViewDeadLineFlag);
			imageHead = (HeadImageView) itemView.findViewById(R.id.iv_head);
			textViewReadStatus = (TextView) itemView.findViewById(R.id.textViewReadStatus);

			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if (context != null) {
				// The cast requires the adapter's context to be a BaseActivity. questionInfo is
				// only set at bind time, so only content rows can reach this point with data.
				BaseActivity activity = (BaseActivity) context;
				Intent intent = new Intent(context, AnswerDetailListActivity.class);
				intent.putExtra("questionId", questionInfo.getId());
				intent.putExtra("status", questionInfo.getStatus());
				intent.putExtra("createTime", questionInfo.getCreateTime());
				intent.putExtra("doctorAvatar", questionInfo.getDoctorAvatar());
				intent.putExtra("patientAvatar", questionInfo.getPatientAvatar());
				intent.putExtra("patientName", questionInfo.getPatientName());
				activity.startActivity(intent);
			}
		}
	}

	/**
	 * 清空集合
	 */
	public void clear() {
		if (!list.isEmpty())
			list.clear();
	}

	/**
	 * 集合是否为空
	 */
	public boolean isEmpty() {
		return list.isEmpty();
	}
	
	/**
	 * Null or empty input is ignored. Each item is inserted at the current item count, so the
	 * items keep their order and go after the existing ones.
	 */
	public void insertAll(List<QuestionInfo> addlist){
		if(addlist == null || addlist.isEmpty()){
			return;
		}
		for (QuestionInfo item : addlist) {
			insertInternal(this.list, item, this.getAdapterItemCount());
		}
	}
	
}
