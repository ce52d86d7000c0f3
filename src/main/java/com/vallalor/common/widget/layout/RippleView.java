/*
 * Layout that draws a translucent white circle over its children, growing from the touch-down
 * point for 300 ms. A touch records the point and time; each draw pass computes the radius from
 * elapsed time and asks for another frame until the ripple ends.
 */
package com.vallalor.common.widget.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 点击时从触点扩散一圈水波的容器
 */
public class RippleView extends RelativeLayout {
	private static final int DURATION = 300;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float x, y;
	/**
	 * -1 means no ripple is running.
	 */
	private long start = -1;

	public RippleView(Context context) {
		this(context, null);
	}

	public RippleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		// Being clickable makes super.onTouchEvent consume the down event, so the rest of the
		// gesture still reaches this view.
		setClickable(true);
		paint.setColor(0x33FFFFFF);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			x = event.getX();
			y = event.getY();
			start = System.currentTimeMillis();
			invalidate();
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (start < 0) return;
		float progress = (System.currentTimeMillis() - start) / (float) DURATION;
		if (progress >= 1) {
			start = -1;
			return;
		}
		// The radius grows to the longer side; a 400x200 view at 150 ms has progress 0.5 and
		// radius 200.
		canvas.drawCircle(x, y, Math.max(getWidth(), getHeight()) * progress, paint);
		postInvalidate();
	}
}
