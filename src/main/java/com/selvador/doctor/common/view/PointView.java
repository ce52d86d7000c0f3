/*
 * Page indicator that draws count dots in a centred row, with the dot at index in blue and the
 * rest in grey. Each dot has a 4 dp radius and sits in a slot four radii wide.
 */
package com.selvador.doctor.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 页码指示圆点
 */
public class PointView extends View {
	private int count;
	private int index;
	private final float radius;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PointView(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = 4 * getResources().getDisplayMetrics().density;
	}

	public void setCount(int count) {
		this.count = count;
		requestLayout();
		invalidate();
	}

	public int getCount() {
		return count;
	}

	public void setIndex(int index) {
		// There is no range check; an index outside 0..count-1 leaves every dot grey.
		this.index = index;
		invalidate();
	}

	public int getIndex() {
		return index;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The wanted size is count×4 radii wide by 4 radii tall, adjusted to the parent's spec by
		// resolveSize.
		setMeasuredDimension(resolveSize((int) (radius * 4 * count), widthMeasureSpec),
				resolveSize((int) (radius * 4), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The first centre is the left edge of the centred row plus half a slot. With radius 8,
		// count 3 and width 200, the row is 96 px wide and the centres fall at 68, 100 and 132.
		float start = (getWidth() - radius * 4 * count) / 2 + radius * 2;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == index ? 0xFF2A8BD8 : 0xFFCCCCCC);
			canvas.drawCircle(start + i * radius * 4, getHeight() / 2f, radius, paint);
		}
	}
}
