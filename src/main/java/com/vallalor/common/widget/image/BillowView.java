/*
 * Draws a filled, moving wave over the image. Each frame shifts the wave left by speed pixels and
 * rebuilds it from cubic curves one wavelength (radian) apart, filling the area below in the paint
 * color. A main-thread Handler runs two loops. CALL_REFRESH invalidates every mSpeed (30) ms while
 * started, and CALL_GRO steps the current level floatHeight by upHeight toward the target
 * mFloatHeight set by setPercentage. Size and the first level are read in onLayout, and detaching
 * calls stop().
 */
package com.vallalor.common.widget.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.vallalor.common.R;
import com.vallalor.common.utils.LogUtils;

/**
 * 1:近似余弦算法   2:设置X轴方向的速度v    3:设置波长L   4:设置每个振幅高h   5:运动无穷远处
 * 
 * 
 */
public class BillowView extends ImageView {
	private final static int CALL_REFRESH = 1;
	private final static int CALL_GRO = 2;
	private final static int CALL_CLEARHEIGHT = 3;
	private PaintFlagsDrawFilter drawFilter;
	/**
	 * 振幅的高度
	 */
	private float waveHeight = 40;

	/**
	 * 容器高度
	 */
	private volatile float floatHeight;

	/**
	 * 设置X轴方向的速度
	 */
	private int speed = 10;

	/**
	 * 容器高度
	 */
	private volatile float mFloatHeight;

	/**
	 * 设置每个振幅增长高度
	 */
	private int upHeight = 8;

	/**
	 * 设置波长
	 */
	private int radian = 500;

	private int height;
	/**
	 * X轴方向偏移
	 */
	private int xOffset;

	private Paint paint;
	private int width;
	private int color = 0x99000000;
	private Path path;
	private int mSpeed;
	private float percentage = 0.01f;

	protected Handler handler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case CALL_REFRESH:
				postInvalidate();
				// Reschedules itself every mSpeed ms, so the loop ends only when stop() removes
				// the pending message.
				handler.sendEmptyMessageDelayed(CALL_REFRESH, mSpeed);
				break;
			case CALL_GRO:
				// Stepping stops once the level is within one step of the target. For example,
				// with target 300, level 306 and upHeight 8, the difference 6 is below 8, so the
				// level stays at 306.
				if (Math.abs(mFloatHeight - floatHeight) < upHeight) {
					return true;
				}
				// The level is a y coordinate, so a larger floatHeight means a lower water line;
				// subtracting raises the water toward a higher percentage.
				if (floatHeight > mFloatHeight) {
					floatHeight = floatHeight - upHeight;
					handler.sendEmptyMessageDelayed(CALL_GRO, mSpeed);
				} else {
					floatHeight = floatHeight + upHeight;
					handler.sendEmptyMessageDelayed(CALL_GRO, mSpeed);
				}
				break;
			case CALL_CLEARHEIGHT:
				handler.sendEmptyMessageDelayed(CALL_GRO, mSpeed);
				break;
			}
			return true;
		}
	});

	public BillowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setFocusable(false);
		setClickable(false);
		mSpeed = 30;
		if (attrs != null) {
			TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BillowView);
			color = array.getColor(R.styleable.BillowView_bvColor, 0x99000000);
			waveHeight = array.getDimension(R.styleable.BillowView_bvWaveHeight, 40);
			setPercentage(array.getFloat(R.styleable.BillowView_bvPercentage, 0.50f));
			radian = array.getInteger(R.styleable.BillowView_bvRadian, 500);
			speed = array.getInteger(R.styleable.BillowView_bvSpeed, 10);
			array.recycle();
		}
		path = new Path();
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(color);
		drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG);
	}

	public BillowView(Context context) {
		this(context, null);
	}

	public BillowView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void myDraw(Canvas canvas) {
		// Java's % keeps the sign, so xOffset stays in (-radian, 0] and wraps every wavelength.
		// With speed 10 and radian 500 it runs 0, -10, ..., -490, then back to 0.
		xOffset = (xOffset - speed) % radian;
		int i = 0;
		int x = 0;
		path.reset();
		path.moveTo(0, height);
		path.lineTo(xOffset, floatHeight);
		// A curve is added while the previous segment start is left of width, so the last curve
		// always ends past the right edge.
		while (x < width) {
			x = i * radian + xOffset;
			// Both control points sit at mid-wavelength, one waveHeight above the level and one
			// below it, which gives an S-shaped segment close to a cosine.
			path.cubicTo(radian / 2 + x, floatHeight - waveHeight, radian / 2 + x, floatHeight + waveHeight, radian
				+ x, floatHeight);
			i++;
		}
		// Closing down to the bottom corners makes the filled shape everything below the wave.
		path.lineTo(width, height);
		path.close();
		int mCanvasState = canvas.save();
		canvas.clipPath(path);
		canvas.drawPath(path, paint);
		canvas.restoreToCount(mCanvasState);
	}

	public void start() {
		handler.sendEmptyMessage(CALL_REFRESH);
		LogUtils.debug(this, "start anim");
	}

	public void stop() {
		handler.removeMessages(CALL_REFRESH);
		LogUtils.debug(this, "stop anim");
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		stop();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.setDrawFilter(drawFilter);
		myDraw(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The size is taken only while width or height is still 0. The level starts at the set
		// percentage, 1% unless one was set, which leaves the view nearly empty.
		if (width == 0 || height == 0) {
			width = getWidth();
			height = getHeight();
			mFloatHeight = height * (1 - percentage);
			this.floatHeight = mFloatHeight;
		}
	}

	public void setColor(int color) {
		paint.setColor(color);
	}

	/**
	 * @param percentage
	 *            0<= percentage<= 1
	 */
	public void setPercentage(float percentage) {
		// Values outside 0 to 1 are ignored silently, and the old level and target stay as they
		// were.
		if (percentage < 0 || percentage > 1) {
			return;
		}
		this.percentage = percentage;
		// Before layout getHeight() is 0, so this target is 0; onLayout then sets the real target
		// and level from the stored percentage. After layout, for example with height 400 and
		// 0.75, the target is 100.
		mFloatHeight = getHeight() * (1 - percentage);
		reStart();

	}

	public void reStart() {
		handler.sendEmptyMessage(CALL_CLEARHEIGHT);
	}
}
