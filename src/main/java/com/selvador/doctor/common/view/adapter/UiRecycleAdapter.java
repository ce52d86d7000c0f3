/*
 * Adapts a list of strings plus one extra footer row to a RecyclerView. The footer sits at index
 * datas.size(), and its text follows load_more_status, which changeMoreStatus updates.
 * getItemViewType records the current row's type in itemType, and onCreateViewHolder reads that
 * field to choose between footer and body layouts.
 */
package com.selvador.doctor.common.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvador.doctor.R;

import java.util.List;

public class UiRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These values serve both as footer statuses and as view types.
     */
    public static final int PULLUP_LOAD_MORE=0;
    public static final int LOADING_MORE=1;
    private int load_more_status=PULLUP_LOAD_MORE;
    private Context context;
    private List<String> datas;
    private int itemType;

    public UiRecycleAdapter(Context context, List<String> datas) {
        this.context = context;
        this.datas = datas;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reads itemType, not viewType, so it depends on getItemViewType having just run for the
        // position being created.
        return (itemType == LOADING_MORE) ?
        new UiViewHolderFooter(LayoutInflater.from(context).inflate(R.layout.adapter_foot_item,
                null)) : new UiViewHolderNormal(LayoutInflater.from(context).inflate(R.layout.adapter_body_item,
                null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof UiViewHolderNormal) {
            UiViewHolderNormal normal = ((UiViewHolderNormal) holder);
            // Reached only for positions below datas.size(), so the index is in range.
            normal.tv_name.setText(datas.get(position));
        } else if (holder instanceof UiViewHolderFooter) {
            final UiViewHolderFooter footViewHolder = (UiViewHolderFooter) holder;
            // A status other than the two constants leaves the footer text unchanged.
            switch (load_more_status) {
                case PULLUP_LOAD_MORE:
                    footViewHolder.tv_name.setText("上拉加载更多...");
                    break;
                case LOADING_MORE:
                    footViewHolder.tv_name.setText("正在加载更多数据...");
                    break;
            }
        }
    }

    public void changeMoreStatus(int status){
        load_more_status=status;
        // Rebinds every row, not only the footer.
        notifyDataSetChanged();
    }
    @Override
    public int getItemViewType(int position){
        // the extra last position is the footer
        if(position==datas.size()){
            itemType=LOADING_MORE;
        }else{
            itemType=PULLUP_LOAD_MORE;
        }
        return itemType;
    }
    @Override
    public int getItemCount() {
        // The +1 is the footer row.
        return datas.size()+1;
    }

    private class UiViewHolderFooter extends RecyclerView.ViewHolder {
        TextView tv_name;

        public UiViewHolderFooter(View itemView) {
            super(itemView);
            // Both holder types look up R.id.tv_name in their own layouts.
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    private class UiViewHolderNormal extends RecyclerView.ViewHolder {
        TextView tv_name;

        public UiViewHolderNormal(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
