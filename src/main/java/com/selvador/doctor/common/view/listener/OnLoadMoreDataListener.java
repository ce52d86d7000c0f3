/*
 * Single no-argument callback; implementers fetch and append the next batch.
 */
package com.selvador.doctor.common.view.listener;

/**
 * 滑到底部加载更多
 */
public interface OnLoadMoreDataListener {
	void loadMoreData();
}
