/*
 * Binds a list of recent chat contacts to rows in an UltimateRecyclerView. Each row shows the
 * contact's id, the message content and the time. Each holder keeps the contact it last bound.
 * When the row is clicked, that contact is passed with the CLICK_ITEM code to the hosting
 * activity's handler. Header and footer support is turned off: those methods return null or 0.
 */
package com.selvador.doctor.message;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalor.common.utils.CommonConstants;
import com.selvador.doctor.R;
import com.selvador.doctor.common.view.BaseActivity;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public class MessageListAdapter extends UltimateViewAdapter<MessageListAdapter.ViewHolder> {
    /**
     * Takes the current shared counter value and then increments it. Other constants drawn from
     * the same counter therefore get different codes. The number itself depends on the order in
     * which classes are loaded.
     */
    public static final int CLICK_ITEM = CommonConstants.FIRST_VAL++;
    private Context context;
    private LayoutInflater inflater;
    private List<RecentContact> list;

    public List<RecentContact> getList() {
        return list;
    }

    public void setList(List<RecentContact> list) {
        // Replaces only the reference; rows refresh only after the caller calls one of the
        // adapter's notify methods.
        this.list = list;
    }

    public MessageListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public ViewHolder newFooterHolder(View view) {
        return null;
    }

    @Override
    public ViewHolder newHeaderHolder(View view) {
        return null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_message_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getAdapterItemCount() {
        // A null list counts as empty, so the adapter can exist before any data is set.
        return list == null ? 0 : list.size();
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position must be inside the current list; this assumes the count returned above
        // matches the list that is bound.
        RecentContact recentContact = list.get(position);
        holder.recentContact = recentContact;
        // The title shows the contact's account, not a display name.
        holder.textViewMessageTitle.setText(recentContact.getContactId());
        holder.textViewMessageContent.setText(recentContact.getContent());
        // Shows the raw numeric time value converted to text, with no date formatting.
        holder.textViewMessageTime.setText(recentContact.getTime()+"");
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
    }


    class ViewHolder extends UltimateRecyclerviewViewHolder implements View.OnClickListener {
        TextView textViewMessageTitle;
        TextView textViewMessageContent;
        TextView textViewMessageTime;
        RecentContact recentContact;

        public ViewHolder(View view) {
            super(view);
            textViewMessageTitle = (TextView) view.findViewById(R.id.textViewMessageUser);
            textViewMessageContent = (TextView) view.findViewById(R.id.textViewMessageContent);
            textViewMessageTime = (TextView) view.findViewById(R.id.textViewMessageTime);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (context != null) {
                // The context must be a BaseActivity, or this cast throws. A null context makes
                // the click do nothing.
                BaseActivity baseActivity = (BaseActivity) context;
                // Passes the contact bound most recently to this holder. Because holders are
                // reused, this is the row the user currently sees.
                baseActivity.runCallFunctionInHandler(CLICK_ITEM, recentContact);
            }
        }
    }
}
