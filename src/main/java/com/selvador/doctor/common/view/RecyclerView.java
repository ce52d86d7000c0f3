/*
 * Wraps UltimateRecyclerView as a vertical list whose load-more footer shows either a loading
 * layout or a done layout. setOnLoadMoreListener installs the footer through reenableLoadmore, and
 * doneLoad ends the refresh and picks the footer state by comparing the adapter's item count with
 * a total. setAdapter stores the adapter in mAdapter, which the footer methods need; until then
 * they do nothing.
 */
package com.selvador.doctor.common.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.vallalor.common.utils.Utils;
import com.selvador.doctor.R;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

public class RecyclerView extends UltimateRecyclerView {
	/**
	 * Set only by setAdapter; noMoreLoad and doneLoad return early while it is null.
	 */
	private UltimateViewAdapter mAdapter;
	private boolean mIsRefreshing = false;
	public RecyclerView(Context context) {
		super(context);
		init();
	}
	
	public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        setLayoutManager(new LinearLayoutManager(getContext()));
    }


    @Override
    public void setAdapter(UltimateViewAdapter adapter) {
        super.setAdapter(adapter);
        mAdapter = adapter;
        // Touches on the inner list pass through only while mIsRefreshing is false, because
        // returning true consumes the event.
        mRecyclerView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// swallow touches while refreshing
				return mIsRefreshing;
			}
		});
    }
    
    @Override
    public void reenableLoadmore() {
    	super.reenableLoadmore();
    	// The footer layout must contain layoutLoad and layoutDone, since noMoreLoad looks both up
    	// by id.
    	if(getAdapter()!=null && getAdapter() instanceof UltimateViewAdapter){
    		View view = LayoutInflater.from(getContext()).inflate(R.layout.pull_to_load_footer, null);
    		mAdapter.setCustomLoadMoreView(view);
    	}
    }
    
    public void enableItemDivider(){
    	addItemDividerDecoration(getContext());
    }

    //更改加载更多的状态
	public void noMoreLoad(boolean nomore)
	{
        // A missing adapter or footer makes this a no-op.
        if(mAdapter == null)
            return;
		if(mAdapter.getCustomLoadMoreView() != null)
		{
			if(nomore == true)
			{
				mAdapter.getCustomLoadMoreView().findViewById(R.id.layoutLoad).setVisibility(View.GONE);
				mAdapter.getCustomLoadMoreView().findViewById(R.id.layoutDone).setVisibility(View.VISIBLE);
			}
			else
			{
				mAdapter.getCustomLoadMoreView().findViewById(R.id.layoutLoad).setVisibility(View.VISIBLE);
				mAdapter.getCustomLoadMoreView().findViewById(R.id.layoutDone).setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
		super.setOnLoadMoreListener(onLoadMoreListener);
		// Setting a listener also installs the footer view, so noMoreLoad has views to switch.
		reenableLoadmore();
	}
	
	public void doneLoad(String count){
		setRefreshing(false);
        if(mAdapter == null)
            return;
		// If count converts to 20 and the adapter holds 20 items, 20 >= 20 shows the done layout;
		// with 45 it shows the loading layout.
		int maxCount = Utils.StringToNumber(count).intValue();
		if(mAdapter.getAdapterItemCount()>=maxCount)
			noMoreLoad(true);
		else
			noMoreLoad(false);
	}
	
	public void doneLoad(){
		setRefreshing(false);
	}

}
