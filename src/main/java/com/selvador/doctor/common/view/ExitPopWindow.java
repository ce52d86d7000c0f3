/*
 * Full-screen popup with an exit button and a cancel button over a dimmed background. Cancel
 * dismisses the popup. Exit runs the listener passed in by the caller and does not dismiss on its
 * own. Lifting a touch above the top of the content view also dismisses the popup.
 */
package com.selvador.doctor.common.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selvador.doctor.R;
import com.selvador.doctor.common.utils.ViewCalculateUtil;

public class ExitPopWindow extends PopupWindow {

	private View mMenuView;
	private TextView mTvExit;
	private TextView mTvCancel;

	public ExitPopWindow(Context context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent, so the layout's root layout parameters are ignored. The
		// popup's size comes from the setWidth and setHeight calls below.
		mMenuView = inflater.inflate(R.layout.pop_exit, null);
		mTvExit = (TextView) mMenuView.findViewById(R.id.btn_pop_exit);
		mTvCancel = (TextView) mMenuView.findViewById(R.id.btn_pop_cancel);
		ViewCalculateUtil.setTextSize(mTvExit, 40);
		ViewCalculateUtil.setTextSize(mTvCancel, 40);
		ViewCalculateUtil.setViewLayoutParam(mTvExit, ViewGroup.LayoutParams.MATCH_PARENT, 145, 0, 0, 0, 0);
		ViewCalculateUtil.setViewLayoutParam(mTvCancel, ViewGroup.LayoutParams.MATCH_PARENT, 145, 0, 0, 0, 0);

		// 取消按钮
		mTvCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
			}
		});
		// 设置按钮监听
		mTvExit.setOnClickListener(itemsOnClick);
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		
		this.setAnimationStyle(android.R.style.Animation_Dialog);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				int height = mMenuView.getTop();
				int y = (int) event.getY();
				// Dismissal is decided only on ACTION_UP, from where the finger is lifted.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch on the content view, including touches that
				// do not dismiss.
				return true;
			}
		});

	}

}
