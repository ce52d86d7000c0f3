/*
 * Draws the image clipped to a circle whose diameter is the view width, then strokes a ring half
 * the border width inside the edge. All constructors call init. init switches the view to a
 * software layer through reflection on Honeycomb and later, then reads the border color and width
 * from XML, which default to white and 2.
 */
package com.vallalor.common.widget.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.vallalor.common.R;

import java.lang.reflect.Method;

/**
 * 圆形边框
 *
 */
public class RoundImageView extends ImageView {
	int borderColor;
	/**
	 * Static, so every instance shares it; each onDraw overwrites it with its own width / 2 before
	 * using it.
	 */
	static int RADIUS = 20;
	float border = 0;
	int type = LAYER_TYPE_NONE;
	Path clipPath;
	Paint paint = new Paint();
	{
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(border);
		paint.setColor(Color.LTGRAY);
		clipPath = new Path();
	}

	public RoundImageView(Context context) {
		super(context);
		init(context, null);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public void init(Context context, AttributeSet attrs) {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				Method setMethod = this.getClass().getMethod("setLayerType", new Class[] { int.class, Paint.class });
				// The constant is read by reflection and passed to setLayerType with a null paint.
				// Any failure is printed, and no layer type is set.
				type = View.class.getDeclaredField("LAYER_TYPE_SOFTWARE").getInt(null);
				setMethod.invoke(this, new Object[] { type, null });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		 border = 2f;
		 borderColor = Color.WHITE;
		if (attrs != null) {
			TypedArray array = context.obtainStyledAttributes(attrs,
					R.styleable.RoundImageView);
			borderColor = array.getColor(R.styleable.RoundImageView_riv_borderColor, borderColor);
			border = array.getDimension(R.styleable.RoundImageView_riv_borderWidth,border);
			array.recycle();
		}
		paint.setStrokeWidth(border);
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		 RADIUS = w/2;
		// This first ring uses the paint's current color: light gray on the first draw, and
		// borderColor on later draws once it has been set below.
		canvas.drawCircle(w / 2, h / 2, RADIUS, paint);
		canvas.save();// 保存剪切区域 和图层层数
		clipPath = new Path();
		// The clip circle is centred at (w/2, w/2) with radius w/2 - border/2. For example, width
		// 100 and border 4 give centre (50, 50) and radius 48.
		clipPath.addCircle(RADIUS, RADIUS, RADIUS - border / 2, Path.Direction.CW);
		canvas.clipPath(clipPath);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		super.onDraw(canvas);
		canvas.restore();// 恢复剪切区域和图层
		paint.setColor(borderColor);
		canvas.drawCircle(RADIUS, RADIUS, RADIUS - border/2 , paint);// 画出的是边宽一半处的圆（外边框与圆之间的距离也是这个）
	}

	public int getBorderColor() {
		return borderColor;
	}

	public void setBorderColor(final int borderColor) {
		this.borderColor = borderColor;
		invalidate();
	}
}
