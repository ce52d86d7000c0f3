/*
 * Image cropper built on ZoomableImageView. getCoverRect defines a centred frame with the chosen
 * aspect ratio, and the parent uses it to keep the image covering the frame during zoom and drag.
 * onDraw dims everything outside the frame and outlines it. clip renders the image through the
 * same matrix into a bitmap the size of the frame.
 */
package com.selvador.doctor.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * 图片裁剪：中间为裁剪框(宽高比由setBorderWeight设定，默认1:1)，图片始终铺满裁剪框
 */
public class ClipSquareImageView extends ZoomableImageView {
	/**
	 * Only the ratio of these weights matters; both must be nonzero because getCoverRect divides
	 * by them.
	 */
	private int borderWidth = 1, borderHeight = 1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ClipSquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBorderWeight(int width, int height) {
		borderWidth = width;
		borderHeight = height;
		// fitImage rescales and recentres the image to cover the new frame and resets the zoom.
		fitImage();
		invalidate();
	}

	@Override
	protected RectF getCoverRect() {
		// The frame keeps a margin of a tenth of the width on each side and shrinks to fit the
		// height. On a 1000x800 view with 1:1, w is 800 but h is capped at 600, giving a 600x600
		// frame at (200,100)-(800,700).
		float margin = getWidth() / 10f;
		float w = getWidth() - 2 * margin, h = w * borderHeight / borderWidth;
		if (h > getHeight() - 2 * margin) {
			h = getHeight() - 2 * margin;
			w = h * borderWidth / borderHeight;
		}
		return new RectF((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		RectF f = getCoverRect();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0x99000000);
		// Top and bottom strips span the full width, and the side strips fill only the band
		// between them, so no area is dimmed twice.
		canvas.drawRect(0, 0, getWidth(), f.top, paint);
		canvas.drawRect(0, f.bottom, getWidth(), getHeight(), paint);
		canvas.drawRect(0, f.top, f.left, f.bottom, paint);
		canvas.drawRect(f.right, f.top, getWidth(), f.bottom, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(2);
		canvas.drawRect(f, paint);
	}

	/**
	 * 裁剪框内的图片
	 */
	public Bitmap clip() {
		RectF f = getCoverRect();
		// The bitmap is the frame size rounded, at least 1x1. The canvas is shifted so the frame's
		// top-left becomes the origin, then the image matrix places the drawable as it appears on
		// screen; white fills any uncovered part.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, Math.round(f.width())), Math.max(1, Math.round(f.height())), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		canvas.translate(-f.left, -f.top);
		canvas.concat(getImageMatrix());
		if (getDrawable() != null) {
			getDrawable().draw(canvas);
		}
		return bitmap;
	}
}
