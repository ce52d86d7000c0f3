/*
 * Lays tags out left to right and starts a new row when the next tag would cross the right padding
 * edge. setTags builds one TagView per Tag, styles it from the stored background and text color,
 * and sends clicks to the tag listener. onMeasure and onLayout repeat the same wrapping walk, so
 * each tag is drawn in the row that measuring counted it in; a change to one walk must be made in
 * the other too.
 */
package com.selvador.doctor.common.view.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 自动换行排列的标签列表
 */
public class TagListView extends ViewGroup {
	private int tagBackgroundRes;
	private int tagTextColorRes;
	private int spacing;
	private OnTagClickListener onTagClickListener;

	public interface OnTagClickListener {
		void onTagClick(TagView tagView, Tag tag);
	}

	public TagListView(Context context) {
		this(context, null);
	}

	public TagListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// An 8dp gap is used both between tags in a row and between rows; at density 2 it is 16
		// pixels.
		spacing = (int) (8 * getResources().getDisplayMetrics().density);
	}

	public void setTagViewBackgroundRes(int res) {
		tagBackgroundRes = res;
	}

	public void setTagViewTextColorRes(int res) {
		tagTextColorRes = res;
	}

	public void setOnTagClickListener(OnTagClickListener listener) {
		onTagClickListener = listener;
	}

	public void setTags(List<Tag> tags) {
		// Old tags are removed, so each call replaces the list; the style resources are read here,
		// so set them before this call.
		removeAllViews();
		for (final Tag tag : tags) {
			final TagView view = new TagView(getContext(), tag);
			if (tagBackgroundRes != 0) {
				view.setBackgroundResource(tagBackgroundRes);
			}
			if (tagTextColorRes != 0) {
				view.setTextColor(getResources().getColor(tagTextColorRes));
			}
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is looked up when the click happens, so it can be set after
					// setTags.
					if (onTagClickListener != null) {
						onTagClickListener.onTagClick(view, tag);
					}
				}
			});
			addView(view);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// With an unspecified width no row ever wraps, and the reported width is the final x of
		// that single row.
		int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : width;
		int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			// Wraps only when the row already holds a tag, so a tag wider than the row gets a row
			// of its own and no empty row appears. Example: width 300, spacing 16, three tags 120
			// wide: x goes 0, then 136, and the third tag (136+16+120... x is 272, 272+120 > 300)
			// moves to the next row.
			if (x + child.getMeasuredWidth() + getPaddingRight() > maxWidth && x > getPaddingLeft()) {
				x = getPaddingLeft();
				y += lineHeight + spacing;
				lineHeight = 0;
			}
			x += child.getMeasuredWidth() + spacing;
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
		setMeasuredDimension(resolveSize(maxWidth == Integer.MAX_VALUE ? x : width, widthMeasureSpec),
				resolveSize(y + lineHeight + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxWidth = r - l;
		int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			if (x + w + getPaddingRight() > maxWidth && x > getPaddingLeft()) {
				x = getPaddingLeft();
				y += lineHeight + spacing;
				lineHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w + spacing;
			lineHeight = Math.max(lineHeight, h);
		}
	}
}
