/*
 * ListView meant to sit inside a scrolling parent. It measures itself tall enough for every row,
 * and it filters touch events so that a row is released only where it was pressed.
 */
package com.selvador.doctor.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class MyListView extends ListView {

    private int mPosition;

    public MyListView(Context context) {
        super(context);
       }

    public MyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
     }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
     }

  //  解决ListView和ScrollView的冲突
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The top two bits of a MeasureSpec hold the mode, so Integer.MAX_VALUE >> 2 is the
        // largest size that fits. With AT_MOST, the list reports the full height of all its rows.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST) + getDividerHeight();
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
  //  抬起时若已不在按下的条目上，则取消按压状态
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
     
	int action = ev.getActionMasked() & MotionEvent.ACTION_MASK;
        switch ((action)) {
        case MotionEvent.ACTION_DOWN:
        mPosition = pointToPosition((int)ev.getX(), (int)ev.getY());
        return super.dispatchTouchEvent(ev);
        case MotionEvent.ACTION_MOVE:
        // Moves are consumed without being dispatched, so the list and its rows never see drags
        // and the list does not scroll itself.
        return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
       // pointToPosition returns INVALID_POSITION off any row, so a press and a release that are
       // both outside rows also count as a match.
       if (pointToPosition((int)ev.getX(), (int)ev.getY()) == mPosition) {
       return super.dispatchTouchEvent(ev);
       } else {
       // 事件发生了变化，设置pressed为false
        setPressed(false);
      // 别忘了invalidate()更新状态
       invalidate();
       // The release is swallowed, so no item click fires for it.
       return true;
    }
     } return super.dispatchTouchEvent(ev);
    }

}
