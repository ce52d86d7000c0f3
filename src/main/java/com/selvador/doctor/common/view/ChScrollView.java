/*
 * ScrollView that calls an OnLoadMoreDataListener when the user scrolls to the bottom. The isQry
 * flag blocks repeat calls until the caller invokes canQry().
 */
package com.selvador.doctor.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.selvador.doctor.common.view.listener.OnLoadMoreDataListener;

public class ChScrollView extends ScrollView {

	private boolean isQry = false;
	public static final int IS_TOP = 0;
	public static final int IS_BOTTOM = 1;

	private OnLoadMoreDataListener onLoadMoreDataListener;

	public ChScrollView(Context context) {
		super(context);
	}

	public ChScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public int getVerticalScrollRange() {
		return super.computeVerticalScrollRange();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// 滑到底部时加载更多，直到调用canQry()前不再重复触发
		if (getHeight() + t >= computeVerticalScrollRange()) {
			// The bottom test checks that view height plus scroll offset has reached the content
			// range. With a height of 800 and a range of 2000, it fires once t reaches 1200. With
			// no listener registered, isQry stays false.
			if (!isQry && onLoadMoreDataListener != null) {
				isQry = true;
				onLoadMoreDataListener.loadMoreData();
			}
		}

	}

	public void onLoadMoreData(
			OnLoadMoreDataListener onLoadMoreDataListener) {
		this.onLoadMoreDataListener = onLoadMoreDataListener;
	}
	public void canQry(){
		isQry = false;
	}

}
