/*
 * Vertical wheel picker that draws the selected item at the centre with offset neighbours above
 * and below, scaled and faded by distance. Dragging adds to scrollY, and each time it passes half
 * a row the selection steps and scrollY is moved back by a row, so selected stays the centre row.
 * Lifting or cancelling snaps scrollY to zero and reports the centred text to the listener.
 */
package com.selvador.doctor.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：中间一项为选中项，上下拖动切换，松手时回调
 */
public class PickerView extends View {
	private List<String> data = new ArrayList<>();
	private int selected;
	private int offset = 2;
	private float textSize;
	/**
	 * Drag offset of the centre row in pixels, kept within plus or minus half a row.
	 */
	private float scrollY;
	private float lastY;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private onSelectListener listener;

	public interface onSelectListener {
		void onSelect(String text);
	}

	public PickerView(Context context) {
		this(context, null);
	}

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * 设置数据，默认选中中间一项
	 */
	public void setData(List<String> data) {
		this.data = data;
		// The list reference is kept, not copied; with 5 items index 2 is selected, and with an
		// empty list index 0.
		selected = data.size() / 2;
		invalidate();
	}

	public void setOnSelectListener(onSelectListener listener) {
		this.listener = listener;
	}

	public void setSelected(int index) {
		// Out-of-range indexes are ignored, and the listener is not called either way.
		if (index >= 0 && index < data.size()) {
			selected = index;
			invalidate();
		}
	}

	public int getSelected() {
		return selected;
	}

	public String getSelectedText() {
		return data.isEmpty() ? "" : data.get(selected);
	}

	public void setTextSize(float px) {
		if (px > 0) {
			textSize = px;
			requestLayout();
		}
	}

	/**
	 * 选中项上下各显示的项数
	 */
	public void setOffset(int offset) {
		this.offset = offset;
		requestLayout();
	}

	private float itemHeight() {
		// Each row is twice the text size; at 16 sp with a scaled density of 3, text is 48 px and
		// rows are 96 px.
		return textSize * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The natural height fits offset rows on each side plus the centre, so offset 2 with 96 px
		// rows gives 480 px. An exact height from the parent overrides this.
		int h = (int) (itemHeight() * (offset * 2 + 1));
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec) : h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float item = itemHeight();
		float center = getHeight() / 2f;
		// One extra row beyond offset is drawn on each side so a row sliding in during a drag is
		// visible.
		for (int i = -offset - 1; i <= offset + 1; i++) {
			int index = selected + i;
			if (index < 0 || index >= data.size()) {
				continue;
			}
			float y = center + i * item + scrollY;
			// scale falls linearly from 1 at the centre to 0 at offset+1 rows away, setting size
			// between 80% and 100% of textSize and alpha between 80 and 255. setAlpha runs after
			// setColor, so it overrides the colour's alpha.
			float scale = Math.max(0, 1 - Math.abs(y - center) / (item * (offset + 1)));
			paint.setTextSize(textSize * (0.8f + 0.2f * scale));
			paint.setColor(i == 0 ? 0xFF333333 : 0xFF999999);
			paint.setAlpha((int) (80 + 175 * scale));
			// Subtracting half of descent plus ascent centres the glyphs vertically on y.
			canvas.drawText(data.get(index), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (data.isEmpty()) {
			return false;
		}
		float item = itemHeight();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				scrollY += event.getY() - lastY;
				lastY = event.getY();
				// A drag of more than half a row down selects the previous item and takes a row
				// off scrollY; with 96 px rows, a 130 px drag steps once and leaves 34 px.
				while (scrollY > item / 2 && selected > 0) {
					selected--;
					scrollY -= item;
				}
				while (scrollY < -item / 2 && selected < data.size() - 1) {
					selected++;
					scrollY += item;
				}
				// At either end of the list no more steps are possible, so this clamp stops travel
				// past half a row.
				scrollY = Math.max(-item / 2, Math.min(item / 2, scrollY));
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// The wheel jumps back to rest with no animation, and the listener fires even if
				// the selection did not change.
				scrollY = 0;
				invalidate();
				if (listener != null) {
					listener.onSelect(data.get(selected));
				}
				break;
		}
		return true;
	}
}
