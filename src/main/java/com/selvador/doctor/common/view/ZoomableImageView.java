/*
 * Image view that owns its own Matrix: a pinch scales around the gesture focus with total zoom
 * held between 1 and 5, and a one-finger move translates. Every change goes through apply. When a
 * subclass supplies a cover rectangle, apply shifts the image back so it covers that rectangle
 * before setting the matrix. fitImage resets the matrix and zoom whenever the drawable or the view
 * size changes.
 */
package com.selvador.doctor.common.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、单指拖动的图片
 */
public class ZoomableImageView extends ImageView {
	/**
	 * Can still be null while the ImageView constructor runs, since field initialisers run after
	 * super; fitImage checks for that.
	 */
	private Matrix matrix = new Matrix();
	/**
	 * Total scale relative to the fitted image; fitImage resets it to 1.
	 */
	private float zoom = 1;
	private float lastX, lastY;
	private ScaleGestureDetector scaleDetector;

	public ZoomableImageView(Context context) {
		this(context, null);
	}

	public ZoomableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// The requested total is clamped, then only its ratio to the current zoom is
				// applied. At zoom 4, a factor of 1.5 targets 6, which is clamped to 5, so the
				// matrix scales by 1.25.
				float target = Math.max(1, Math.min(5, zoom * detector.getScaleFactor()));
				matrix.postScale(target / zoom, target / zoom, detector.getFocusX(), detector.getFocusY());
				zoom = target;
				apply();
				return true;
			}
		});
	}

	/**
	 * 图片必须盖住的区域，null表示不限制
	 */
	protected RectF getCoverRect() {
		return null;
	}

	/**
	 * 图片居中适配(有覆盖区域时铺满该区域)
	 */
	protected void fitImage() {
		Drawable d = getDrawable();
		// Does nothing until there is a drawable with a real size and the view has been laid out.
		if (matrix == null || d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		RectF cover = getCoverRect();
		if (cover == null) {
			matrix.setRectToRect(src, new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		} else {
			// Takes the larger ratio so both sides fill the cover, then centres on it. A 400×200
			// image into a 300×300 frame scales by 1.5 to 600×300 and overflows sideways.
			float s = Math.max(cover.width() / src.width(), cover.height() / src.height());
			matrix.setScale(s, s);
			matrix.postTranslate(cover.centerX() - src.width() * s / 2, cover.centerY() - src.height() * s / 2);
		}
		zoom = 1;
		apply();
	}

	private void apply() {
		RectF cover = getCoverRect();
		Drawable d = getDrawable();
		if (cover != null && d != null) {
			RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			matrix.mapRect(r);
			// If the mapped image leaves a gap on a side, it is shifted to close it; a left edge
			// at 120 with the cover's left at 100 gives dx of −20.
			float dx = r.left > cover.left ? cover.left - r.left : r.right < cover.right ? cover.right - r.right : 0;
			float dy = r.top > cover.top ? cover.top - r.top : r.bottom < cover.bottom ? cover.bottom - r.bottom : 0;
			matrix.postTranslate(dx, dy);
		}
		setImageMatrix(matrix);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The scale detector sees every event first; one-finger drags are ignored while a pinch is
		// in progress or more than one finger is down.
		scaleDetector.onTouchEvent(event);
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			lastX = event.getX();
			lastY = event.getY();
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
			matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
			lastX = event.getX();
			lastY = event.getY();
			apply();
		}
		// Always consumes the event so the rest of the gesture keeps arriving.
		return true;
	}
}
