/*
 * Shows one image in a zoomable view, taken from either the imageUrl or the imageFilePath intent
 * extra, with the URL preferred when both are set. Web images go through ImageLoader, which
 * reports back through mHandler. Message 1 hides the status text and message 2 shows the
 * load-failed text. The handler is registered with the loader only for web loads and is cleared in
 * onDestroy so the loader no longer posts to this activity.
 */
package com.selvador.doctor.answeronline.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.vallalor.common.bean.resp.BaseResp;
import com.vallalor.common.graphics.BitmapFactory;
import com.vallalor.common.utils.Utils;
import com.selvador.doctor.R;
import com.selvador.doctor.common.imageutils.ImageLoader;
import com.selvador.doctor.common.view.BaseActivity;
import com.selvador.doctor.common.view.ZoomableImageView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_show_image)
public class ShowImageActivity extends BaseActivity {
	// 图片网址
	private String imageUrl = null;
	// 本地图片路径
	private String imageFilePath = null;

	@ViewInject(R.id.show_webimage_imageview)
	private ZoomableImageView imageView;
	@ViewInject(R.id.show_webimage_imagepath_textview)
	private TextView imageTextView;

	private ImageLoader mImageLoader;
	private Bitmap mBitmap = null;

	/**
	 * Created while the activity is built on the main thread, so it handles messages on that
	 * thread and can touch the text view directly.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				imageTextView.setVisibility(View.INVISIBLE);
				break;
			case 2:
				imageTextView.setVisibility(View.VISIBLE);
				imageTextView.setText(R.string.tv_loading_fail_str);
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void call(int reqId, Object... obj) {
	}

	@Override
	public void addAction() {
		addBackAction();
		mImageLoader = ImageLoader.getInstance(2, ImageLoader.Type.LIFO);
		imageUrl = getIntent().getStringExtra("imageUrl");
		imageFilePath = getIntent().getStringExtra("imageFilePath");

		imageTextView.setText(R.string.tv_loading_str);
		// With neither extra present, the failure text shows at once and nothing is loaded.
		if (Utils.isEmpty(imageUrl) && Utils.isEmpty(imageFilePath)) {
			imageTextView.setVisibility(View.VISIBLE);
			imageTextView.setText(R.string.tv_loading_fail_str);
		} else {
			// The loading text set just above stays hidden while the image loads.
			imageTextView.setVisibility(View.INVISIBLE);
			if (!Utils.isEmpty(imageUrl)) {
				mImageLoader.setShowWebImageActivityHandler(mHandler);
				mImageLoader.loadImage(imageUrl, imageView, true);
			} else if (!Utils.isEmpty(imageFilePath)) {
				// A local file is decoded right here on the calling thread and never goes through
				// the handler.
				imageView.setImageBitmap(BitmapFactory.decodeUriAsBitmap(
						ShowImageActivity.this, imageFilePath));
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mImageLoader.setShowWebImageActivityHandler(null);
	}

	@Override
	protected boolean callBack(BaseResp responseBean) {
		return false;
	}

	@Override
	public void onClick(View v) {

	}
}
