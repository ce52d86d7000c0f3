/*
 * Text view for one tag, centered, with 8dp vertical and 16dp horizontal padding; it shows the
 * title the tag had when the view was built.
 */
package com.selvador.doctor.common.view.tagview;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 单个标签
 */
public class TagView extends TextView {
	public TagView(Context context, Tag tag) {
		super(context);
		int pad = (int) (8 * getResources().getDisplayMetrics().density);
		setPadding(pad * 2, pad, pad * 2, pad);
		setGravity(Gravity.CENTER);
		setText(tag.getTitle());
	}
}
