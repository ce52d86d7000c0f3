/*
 * Hosts a RecyclerView, inflated from a layout and laid out linearly, inside a SwipeRefreshLayout.
 * A scroll listener records the last visible position after each scroll and, when scrolling stops
 * with the final adapter position on screen, calls the OnLoadMoreListener. The adapter passed to
 * setAdapter is kept so the listener can read its item count and notifyDataSetChanged can forward
 * to it.
 */
package com.selvador.doctor.common.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.selvador.doctor.R;

public class UiRecycleView extends SwipeRefreshLayout {
    private Context context;
    private RecyclerView rv_ui_main;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private int lastVisibleItem;
    public static final int PULLUP_LOAD_MORE=0;
    public static final int LOADING_MORE=1;
    private int load_more_status=PULLUP_LOAD_MORE;

    public UiRecycleView(Context context) {
        super(context);
        this.context = context;
        init();
    }


    public UiRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public void init() {
        setColorSchemeColors(getResources().getColor(R.color.a1),
                getResources().getColor(R.color.a01),
                getResources().getColor(R.color.a2),
                getResources().getColor(R.color.a02));
        // Inflated without attaching and added as a child only after the list is configured.
        View hView = LayoutInflater.from(context).inflate(R.layout.ui_recycle_view, this, false);

        rv_ui_main = (RecyclerView) hView.findViewById(R.id.rv_ui_main);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rv_ui_main.setLayoutManager(linearLayoutManager);
        rv_ui_main.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Before setAdapter there is no item count to compare, so scroll events are
                // ignored.
                if (adapter == null) {
                    return;
                }
                // With 11 adapter items, the last index is 10, so lastVisibleItem 10 gives 10 + 1
                // == 11 and load-more fires. It fires again each time scrolling stops at the end,
                // so the listener must tolerate repeat calls.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
                    //load more data
                    if (loadMoreListener != null)
                        loadMoreListener.onLoadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Stays 0 until the first scroll callback, so a list that is never scrolled never
                // triggers load-more.
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

            }
        });
        addView(hView);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decor) {

        rv_ui_main.addItemDecoration(decor);
    }

    public void setAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapterRv) {
        this.adapter = adapterRv;

        rv_ui_main.setAdapter(adapterRv);
    }

    public void notifyDataSetChanged() {
        // setAdapter must have been called first.
        adapter.notifyDataSetChanged();
    }

    public interface OnLoadMoreListener {
        public void onLoadMore();
    }

    /**
     * May be null; the scroll listener then skips the load-more call.
     */
    private UiRecycleView.OnLoadMoreListener loadMoreListener;

    public void setLoadMoreListener(UiRecycleView.OnLoadMoreListener loadMoreListener) {

        this.loadMoreListener = loadMoreListener;
    }
}
