/*
 * Binds a list of posts to a RecyclerView and adds one footer row after the last post. The footer
 * text follows a load-more status. Post rows show the title, the excerpt and a banner loaded
 * through Universal Image Loader. Each row is tagged with its post, so a tap hands that post to
 * the registered listener. The owner edits the shared list and notifies the adapter, and
 * changeMoreStatus sets the footer state.
 */
package com.selvador.doctor.consult.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvador.doctor.R;
import com.selvador.doctor.common.utils.UIUtils;
import com.selvador.doctor.consult.bean.ConsultBean;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ConsultRecUiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only the reference is kept, not a copy. The owning fragment appends to or clears this same
     * list, then notifies, so the rows follow its current contents.
     */
    private List<ConsultBean.PostsBean> list;

    private Context context;

    /**
     * getItemViewType writes this field and onCreateViewHolder reads it. The layout that gets
     * inflated therefore depends on the latest getItemViewType call: 1 for the footer, 0 for a
     * post.
     */
    private int itemType;

    public static final int PULLUP_LOAD_MORE = 0;
    public static final int LOADING_MORE = 1;
    public static final int NO_MORE_DATA = 2;
    /**
     * Holds one of the three constants above. Only changeMoreStatus alters it, and it starts as
     * PULLUP_LOAD_MORE.
     */
    private int load_more_status=PULLUP_LOAD_MORE;

    public ConsultRecUiAdapter(Context context, List<ConsultBean.PostsBean> list) {
        this.context = context;
        this.list = list;
    }

    private class UiViewHolderNormal extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_title;
        TextView tv_content;
        RoundedImageView iv_show;

        public UiViewHolderNormal(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            iv_show = (RoundedImageView) itemView.findViewById(R.id.iv_show);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // The tag is the post bean set in onBindViewHolder, so the listener receives the
                // post behind the tapped row. Without a listener the tap is ignored, and the
                // footer row has no click listener at all.
                mOnItemClickListener.onItemClick(v, v.getTag());
            }
        }
    }

    private class UiViewHolderFooter extends RecyclerView.ViewHolder {
        TextView tv_name;

        public UiViewHolderFooter(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return itemType == 1 ? new UiViewHolderFooter(LayoutInflater.from(context).inflate(R.layout.adapter_foot_item, parent, false)) : new UiViewHolderNormal(LayoutInflater.from(context).inflate(R.layout.adapter_consult_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof UiViewHolderNormal) {
            UiViewHolderNormal normal = (UiViewHolderNormal) holder;
            normal.tv_title.setText(list.get(position).getTitle());
            normal.tv_content.setText(list.get(position).getExcerpt());
            ImageLoader.getInstance().displayImage(list.get(position).getBanner(), normal.iv_show, UIUtils.options);
            // Tagging the row with its bean lets onClick pass the post on without tracking
            // positions.
            normal.itemView.setTag(list.get(position));
        } else if (holder instanceof UiViewHolderFooter) {
            UiViewHolderFooter footViewHolder = (UiViewHolderFooter) holder;
            // A status outside the three constants matches no case and leaves the footer text
            // unchanged.
            switch (load_more_status)
            {
                case PULLUP_LOAD_MORE:
                    footViewHolder.tv_name.setText("上拉加载更多...");
                    break;

                case LOADING_MORE:
                    footViewHolder.tv_name.setText("正在加载更多数据...");
                    break;

                case NO_MORE_DATA:
                    footViewHolder.tv_name.setText("没有更多了");
                    break;
            }
        }
    }

    public void changeMoreStatus(int status)
    {
        load_more_status=status;
        // Rebinds every row, not only the footer, so the new footer text appears right away.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The position one past the last post is the footer. For example, with 5 posts, positions
        // 0 to 4 are posts and 5 is the footer.
        if (position == list.size()) {
            itemType = 1;
        } else {
            itemType = 0;
        }
        return itemType;
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer, so an empty list still gives a single footer row.
        return list.size() + 1;
    }


    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    //define interface
    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, Object object);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

}
