/*
 * Base for bottom-sheet pickers. Each show() builds a new dialog: a top bar with cancel and
 * submit, a divider line, and a body that the subclass fills in addWheels. Text size and offset
 * are applied when each wheel is created, so the setters must be called before show(). Submit
 * closes the dialog and then calls onSubmit, which reads the wheel selections.
 */
package com.selvador.doctor.common.view.wheelview.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvador.doctor.common.view.PickerView;

import java.util.List;

/**
 * 底部弹出的滚轮选择框：顶栏(取消/确定) + 若干滚轮
 */
public abstract class WheelPicker {
	protected Activity activity;
	private int textSize;
	private int offset = 2;
	private int topBackgroundColor = Color.WHITE;
	private int topLineColor = 0xFFDDDDDD;
	/**
	 * Replaced on every show(), so the click handlers always close the dialog that is showing.
	 */
	private Dialog dialog;

	public WheelPicker(Activity activity) {
		this.activity = activity;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setTopBackgroundColor(int color) {
		topBackgroundColor = color;
	}

	public void setTopLineColor(int color) {
		topLineColor = color;
	}

	protected PickerView addWheel(LinearLayout body) {
		PickerView wheel = new PickerView(activity);
		wheel.setTextSize(textSize);
		wheel.setOffset(offset);
		// Zero width with weight 1 makes all wheels share the body width equally.
		body.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return wheel;
	}

	/**
	 * 换数据并选中index(越界时选第一项)
	 */
	protected static void setWheel(PickerView wheel, List<String> data, int index) {
		wheel.setData(data);
		// An index of -1 (from indexOf) or one past the end selects the first item instead.
		wheel.setSelected(index >= 0 && index < data.size() ? index : 0);
	}

	protected abstract void addWheels(LinearLayout body);

	protected abstract void onSubmit();

	public void show() {
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		LinearLayout top = new LinearLayout(activity);
		top.setBackgroundColor(topBackgroundColor);
		int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
		TextView cancel = new TextView(activity);
		cancel.setText("取消");
		cancel.setPadding(pad, pad, pad, pad);
		TextView submit = new TextView(activity);
		submit.setText("确定");
		submit.setPadding(pad, pad, pad, pad);
		top.addView(cancel);
		// A weighted empty spacer pushes submit to the right edge while cancel stays at the left.
		top.addView(new View(activity), new LinearLayout.LayoutParams(0, 1, 1));
		top.addView(submit);
		root.addView(top);
		View line = new View(activity);
		line.setBackgroundColor(topLineColor);
		root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
		LinearLayout body = new LinearLayout(activity);
		// The subclass creates and fills its wheels here, before the body is attached and before
		// the dialog exists.
		addWheels(body);
		root.addView(body);

		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(root);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The wheel views outlive the dismissal, so onSubmit can still read their
				// selections.
				dialog.dismiss();
				onSubmit();
			}
		});
		dialog.show();
	}
}
