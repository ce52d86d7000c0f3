// Stand-in for the IM UIKit's contacts list adapter: the customization's function rows, then one row
// per friend (avatar and display name).
package com.netease.nim.uikit.contact.core.model;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.contact.core.item.AbsContactItem;
import com.netease.nim.uikit.contact.core.viewholder.AbsContactViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ContactDataAdapter extends BaseAdapter {
    /** A friend row. */
    public static class ContactItem extends AbsContactItem {
        public final String account;

        public ContactItem(String account) {
            this.account = account;
        }

        @Override
        public int getItemType() {
            return 1;
        }

        @Override
        public String belongsGroup() {
            return null;
        }
    }

    private final Context context;
    private final List<AbsContactItem> items = new ArrayList<>();
    private Class<? extends AbsContactViewHolder<? extends AbsContactItem>> funcHolder;

    public ContactDataAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<AbsContactItem> list, Class<? extends AbsContactViewHolder<? extends AbsContactItem>> funcHolder) {
        items.clear();
        items.addAll(list);
        this.funcHolder = funcHolder;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AbsContactItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) instanceof ContactItem ? 1 : 0;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        AbsContactItem item = items.get(position);
        if (item instanceof ContactItem) {
            String account = ((ContactItem) item).account;
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(context);
                row.setGravity(Gravity.CENTER_VERTICAL);
                int pad = ScreenUtil.dip2px(10);
                row.setPadding(pad, pad, pad, pad);
                int size = ScreenUtil.dip2px(40);
                row.addView(new HeadImageView(context), new LinearLayout.LayoutParams(size, size));
                TextView name = new TextView(context);
                name.setPadding(pad, 0, 0, 0);
                row.addView(name);
            }
            ((HeadImageView) row.getChildAt(0)).loadBuddyAvatar(account);
            ((TextView) row.getChildAt(1)).setText(NimUserInfoCache.getInstance().getUserDisplayName(account));
            return row;
        }
        AbsContactViewHolder<AbsContactItem> holder = convertView == null ? null : (AbsContactViewHolder<AbsContactItem>) convertView.getTag();
        if (holder == null) {
            try {
                holder = (AbsContactViewHolder<AbsContactItem>) funcHolder.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            convertView = holder.inflate(LayoutInflater.from(context));
            convertView.setTag(holder);
        }
        holder.refresh(this, position, item);
        return convertView;
    }
}
