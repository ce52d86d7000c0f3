/*
 * Banner view that stacks a ViewPager under a bottom-centred row of dot indicators and can advance
 * pages on a timer. setPages creates the page adapter and setPageIndicator supplies the dot
 * drawables. Either can come first, since both rebuild the dots, and dots appear only once both
 * are set. A posted Runnable advances one page and posts itself again while turning is on.
 * stopTurning clears the flag and removes that Runnable. Selecting a page refreshes which dot
 * shows the selected image.
 */
package com.selvador.doctor.convenientbanner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动轮播的广告栏：ViewPager + 底部页码圆点（[0] 未选中，[1] 选中）
 */
public class ConvenientBanner<T> extends FrameLayout {
    public enum Transformer {DefaultTransformer}

    private final ViewPager viewPager;
    private final LinearLayout indicatorLayout;
    private final List<ImageView> indicators = new ArrayList<>();
    private CBPageAdapter<T> adapter;
    /**
     * Must hold at least two drawable ids, because updateIndicators reads index 1 for the selected
     * dot.
     */
    private int[] indicatorIds;
    private long turningTime;
    private boolean turning;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            // With 3 pages and page 2 showing, (2 + 1) % 3 gives 0, so turning wraps back to the
            // first page. With no pages or turning off, nothing happens and the task stops posting
            // itself.
            if (turning && adapter != null && adapter.getCount() > 0) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getCount());
                // Posting from inside the task keeps at most one run pending, as long as
                // startTurning always goes through stopTurning first.
                postDelayed(turnTask, turningTime);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        addView(indicatorLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicators();
            }
        });
    }

    public ConvenientBanner setPages(CBViewHolderCreator<? extends CBPageAdapter.Holder<T>> holderCreator, List<T> datas) {
        adapter = new CBPageAdapter<>(holderCreator, datas);
        viewPager.setAdapter(adapter);
        buildIndicators();
        return this;
    }

    public ConvenientBanner setPageIndicator(int[] page_indicatorId) {
        indicatorIds = page_indicatorId;
        buildIndicators();
        return this;
    }

    public ConvenientBanner setPageTransformer(Transformer transformer) {
        return this;
    }

    public boolean isSetAdapter() {
        return adapter != null;
    }

    public void notifyDataSetChanged(List<T> datas) {
        // setPages must have run before this, since adapter is null until then.
        adapter.setDatas(datas);
        buildIndicators();
    }

    public boolean isTurning() {
        return turning;
    }

    public void startTurning(long autoTurningTime) {
        // Removing any pending task first means repeated calls never leave two timers advancing
        // the page.
        stopTurning();
        turningTime = autoTurningTime;
        turning = true;
        // The first page change comes one full interval after starting, not immediately.
        postDelayed(turnTask, autoTurningTime);
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turnTask);
    }

    private void buildIndicators() {
        indicatorLayout.removeAllViews();
        indicators.clear();
        // The row was already emptied above, so it stays empty until both the adapter and the ids
        // exist.
        if (indicatorIds == null || adapter == null) return;
        for (int i = 0; i < adapter.getCount(); i++) {
            ImageView point = new ImageView(getContext());
            // Padding is in raw pixels: 5 on each side spaces the dots and 10 at the bottom lifts
            // them off the edge.
            point.setPadding(5, 0, 5, 10);
            indicators.add(point);
            indicatorLayout.addView(point);
        }
        updateIndicators();
    }

    private void updateIndicators() {
        if (indicatorIds == null) return;
        for (int i = 0; i < indicators.size(); i++) {
            // With current item 1 of 3, dot 1 gets indicatorIds[1] while dots 0 and 2 get
            // indicatorIds[0].
            indicators.get(i).setImageResource(indicatorIds[i == viewPager.getCurrentItem() ? 1 : 0]);
        }
    }
}
