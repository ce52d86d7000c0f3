/*
 * Hosts a WebView screen that loads a page from launch extras and turns the page's custom-scheme
 * links into in-app actions such as sharing, closing, loading another address or refreshing.
 * Intents that arrive while the screen is open are queued in mIntents and handled one at a time.
 * processExtraData dispatches each one, and each handler must end by calling goNextIntent, or
 * clearIntent on failure. Page loads go through loadUrl, which reaches call with CALL_LOAD_URL;
 * that path also empties the queue. After every finished page, a script is injected that routes
 * clicks on images back to the Java bridge.
 */
package com.selvador.doctor.common.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsResult;
import android.widget.Button;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.vallalor.common.bean.resp.BaseResp;
import com.vallalor.common.server.TextMessageProcess;
import com.vallalor.common.utils.CommonConfig;
import com.vallalor.common.utils.CommonConstants;
import com.vallalor.common.utils.LogUtils;
import com.vallalor.common.widget.WebView;
import com.selvador.doctor.R;
import com.selvador.doctor.common.utils.ToastUtils;
import com.selvador.doctor.common.view.BaseActivity;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Most setup happens in addAction rather than onCreate: the bridge, the WebView client, the
 * pending-state button and the first page load keyed by checkId.
 */
@ContentView(R.layout.hisun_activity_web)
@SuppressLint("SetJavaScriptEnabled")
public class WebActivity extends BaseActivity implements WebView.onWebViewClient,
		SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Each id post-increments the shared CommonConstants.FIRST_VAL counter as the static
	 * initializers run in order, so the four values are distinct from each other and from other
	 * users of that counter.
	 */
	private static final int REQ_FOR_REFERRAL = CommonConstants.FIRST_VAL++;
	private static final int CALL_LOAD_URL = CommonConstants.FIRST_VAL++;
	private static final int CALL_REFRESH = CommonConstants.FIRST_VAL++;
	private static final int CALL_PROGRESS_CLOSE = CommonConstants.FIRST_VAL++;
	@ViewInject(R.id.webView)
	private WebView mWebView;
	@ViewInject(R.id.swipeRefreshLayout)
	private SwipeRefreshLayout mSwipeRefreshLayout;
	@ViewInject(R.id.linearButton)
	private LinearLayout linearButton;
	@ViewInject(R.id.btnConfrimRef)
	private Button btnConfrimRef;

	/**
	 * Read from the launch extras in processFromApp; when false, the base title bar is hidden.
	 */
	private boolean showHead;
	private String url;
	private String body;
	private String bodyView;
	private String mTitle;
	private boolean isshow; // 是否显示右上角分享
	/**
	 * Set by processFromApp. In payment mode the back key skips WebView history, the page header
	 * is hidden by script, and reaching the payment result page closes the screen.
	 */
	private boolean isPay = false;

	/**
	 * FIFO of intents still to handle; its head is the one being processed, so it must be
	 * non-empty only while work is pending.
	 */
	private Queue<Intent> mIntents;
	private String id;
	private String checkId;

	private String status;
	private TextMessageProcess processQuery;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The share button is shown unless the caller explicitly passes false.
		isshow = getIntent().getBooleanExtra("isshow", true);
		mTitle = getIntent().getStringExtra("title");

		mIntents = new LinkedList<Intent>();
		setDefaultOnRefreshListener();
	}

	public void setDefaultOnRefreshListener() {
		mSwipeRefreshLayout.setEnabled(true);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.swipe_refresh_1, R.color.swipe_refresh_2, R.color.swipe_refresh_3, R.color.swipe_refresh_4);
		mSwipeRefreshLayout.setOnRefreshListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (getCurrentFocus() != null) {
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LogUtils.debug("收到(" + mIntents.size() + ")" + intent.toString());
		mIntents.add(intent);

		// Only the first queued intent starts processing; later ones wait until the current
		// handler calls goNextIntent.
		if (mIntents.size() == 1) {
			goNextIntent();
		}
	}

	@Override
	public void setIntent(Intent newIntent) {
		super.setIntent(newIntent);
	}

	private void processExtraData() {
		// Opens the loading dialog, which goNextIntent or clearIntent closes once the queue
		// drains.
		showProgressDialog(false, 0);
		LogUtils.debug("正在处理完成(" + mIntents.size() + ")" + getIntent().toString());

		// VIEW intents with data come from page links routed by shouldOverrideUrlLoading; anything
		// else is treated as an app launch carrying extras.
		if (Intent.ACTION_VIEW.equals(getIntent().getAction()) && getIntent().getData() != null) {
			processFromWeb();
		} else {
			processFromApp();
		}
	}

	private void goNextIntent() {
		// Removes the head only if it is the intent just processed. On the first arrival the
		// current intent is still the launch intent, so nothing is removed and the new head is
		// processed. Later calls remove the finished head and move on.
		if (getIntent().equals(mIntents.peek())) {
			LogUtils.debug("处理完成(" + mIntents.size() + ")" + getIntent().toString());
			mIntents.poll();
		}

		if (mIntents.isEmpty()) {
			cancelLoadingDialog();
		} else {
			setIntent(mIntents.peek());
			processExtraData();
		}
	}

	private void clearIntent() {
		cancelLoadingDialog();
		mIntents.clear();
	}


	/**
	 * Dispatches on the "type" query parameter; unknown types just advance the queue.
	 */
	private void processFromWeb() {
		Uri uri = getIntent().getData();
		String type = uri.getQueryParameter("type");


			if ("share".equals(type)) {
				cancelLoadingDialog();
				String title = uri.getQueryParameter("title");
				String content = uri.getQueryParameter("content");
				String url = uri.getQueryParameter("url");
				String picUrl = uri.getQueryParameter("picUrl");
				String channel = uri.getQueryParameter("channel");

				if ("wx".equals(channel)) {
					// The WeChat path advances only after the share callback: code 200 continues
					// with the next intent, and any other code drops every queued intent.
					shareToWX(title, content, url, picUrl, new SocializeListeners.SnsPostListener() {
						@Override
						public void onStart() {
						}

						@Override
						public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
							if (eCode == 200) {
								goNextIntent();
							} else {
								clearIntent();
							}
						}
					});
				} else {
					shareTo(title, content, url, picUrl);
					goNextIntent();
				}
			}
		/**
		 * 	Web调用关闭程序
		 */
		else if ("close".equals(type)) {
			cancelLoadingDialog();
			finish();
		}
		/**
		 * 	Web调用加载地址
		 */
		else if ("link".equals(type)) {
			url = uri.getQueryParameter("url");
			if (url.toLowerCase().startsWith("www.")) {
				url = "http://" + url;
			}
			loadUrl(url);
			goNextIntent();
		}
		/**
		 * 	Web调用刷新
		 */
		else if ("refresh".equals(type)) {
			onRefresh();
			goNextIntent();
		} else {
			goNextIntent();
		}
	}

	@Override
	public void finish() {
		// RESULT_OK is set on every exit, including pay completion and the "close" command.
		setResult(RESULT_OK);
		super.finish();
	}

	private void processFromApp() {
		url = getIntent().getStringExtra("url");
		isPay = getIntent().getBooleanExtra("isPay",false);
		bodyView = getIntent().getStringExtra("bodyView");
		body = getIntent().getStringExtra("body");
		showHead = getIntent().getBooleanExtra("showHead", true);
		if (!showHead) {
			findViewById(R.id.layout_base_titleBar).setVisibility(View.GONE);
		}

		// Source priority is url, then bodyView, then body; with none of them the screen closes.
		if (!TextUtils.isEmpty(url)) {
			if (url.toLowerCase().startsWith("www.")) {
				url = "http://" + url;
			}
			loadUrl(url);
		} else if (!TextUtils.isEmpty(bodyView)) {
			mWebView.openView(bodyView);
		} else if (!TextUtils.isEmpty(body)) {
			mWebView.openView(body);
		} else {
			finish();
		}
	}

	public void loadUrl(String url) {
		runCallFunctionInHandler(CALL_LOAD_URL, url);
	}

	@Override
	public void call(int id, Object... args) {
		if (id == CALL_LOAD_URL) {
			if (args.length > 0) {
				// Loading a new address discards any intents still queued.
				clearIntent();
				mWebView.loadUrl(String.valueOf(args[0]));
			}
		} else if (id == CALL_PROGRESS_CLOSE) {
			cancelLoadingDialog();
		}
		else if (id == CALL_REFRESH){
			onRefresh();
		} else if (id == REQ_FOR_REFERRAL){
			showToastText("转诊成功");
			finish();
		}
	}

	@Override
	@android.webkit.JavascriptInterface
	public void addAction() {

		addBackAction();
		if (isshow) {
			initRightView(2, null, getResources().getDrawable(R.drawable.public_icon_share), new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Shares the checkId address with "&isShare=true" appended, titled by the
					// launch title or else the first page title.
					shareTo(mTitle, getIntent().getStringExtra("content"), checkId+"&isShare=true", "");
				}
			});
		}
		mWebView.addJavascriptInterface(new JavascriptInterface(this), "imagelistner");
		mWebView.setOnWebViewClient(this);

		id = getIntent().getStringExtra("id");
		checkId = getIntent().getStringExtra("checkId");
        status = getIntent().getStringExtra("status");
        // The bottom button bar appears only when the status extra is exactly "pending".
        if ("pending".equals(status)){
			linearButton.setVisibility(View.VISIBLE);
		}else{
			linearButton.setVisibility(View.GONE);
		}

		// The checkId extra is loaded as the page address.
		loadUrl(checkId);
        addImageClickListner();

        btnConfrimRef.setOnClickListener(this);
	}

	@Override
	protected boolean callBack(BaseResp responseBean) {
		cancelLoadingDialog();
		// Closes the loading dialog for any server response and returns false for every response.
		return false;
	}

	@Override
	public void onClick(View v){
		if (v == btnConfrimRef){

		}
	}
	@Override
	public void onBackPressed() {
		// In payment mode, back leaves the screen at once instead of stepping back through the
		// pages.
		if (isPay){
			super.onBackPressed();
		}else {
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				super.onBackPressed();
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mWebView.setVisibility(View.GONE);
		mWebView.destroy();
	}

	@Override
	public void onReceivedTitle(String title) {
		setTitle(title);
		// The title bar always follows the page title, but mTitle keeps the launch title when one
		// was given.
		if (TextUtils.isEmpty(mTitle)) {
			mTitle = title;
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(String url) {
		// The payment result page closes the screen. The URL is still checked below, and false is
		// returned unless it matches one of the schemes handled there.
		if (isPay && !TextUtils.isEmpty(url)){
			if (url.contains("clientjsp/paySubmit.jsp?ordState=")){
				finish();
			}
		}
		Uri uri = Uri.parse(url);
		if (uri != null) {
			// Links in this custom scheme are handled in the app. Host "web" joins this screen's
			// intent queue, and any other host is started as an activity restricted to this app's
			// package.
			if ("symdata.juyouqian".equals(uri.getScheme())) {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.setPackage(getPackageName());
					if ("web".equals(uri.getHost())){
						onNewIntent(intent);
					} else {
						startActivity(intent);
					}
				} catch (Exception e) {
					LogUtils.debug(this, e.getMessage());
				}

				// Returning true stops the WebView from loading the link itself.
				return true;
			} else if ("tel".equals(uri.getScheme())) {
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
				return true;
			}
		}
		return false;
	}

	@Override
	@android.webkit.JavascriptInterface
	public void onPageFinished(String url) {
		if (isPay) {
			String js = "javascript:(function(){document.getElementsByClassName('header')[0].style.display='none';})()";

			// The header-hiding script runs through the same load path after the 100 delay.
			runCallFunctionInHandlerDelayed(100, CALL_LOAD_URL, js);
		}
		mSwipeRefreshLayout.setRefreshing(false);
		cancelLoadingDialog();
		// Re-injected on each finished page, because handlers set by script do not survive
		// navigation.
		addImageClickListner();

	}

	@Override
	public void onPageStarted(String url, Bitmap favicon) {
	}

	@Override
	public boolean onJsAlert(String url, String message, final JsResult result) {
		// Returning true means the app owns the alert, so result.confirm must be called or the
		// page script stays blocked.
		new AlertDialogWrapper.Builder(this).setTitle("温馨提示").setMessage(message).setNegativeButton("好的", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				result.confirm();
			}
		}).show();
		return true;
	}

	@Override
	public boolean onJsConfirm(String url, String message, final JsResult result) {

		// Positive maps to result.confirm and negative to result.cancel, so the script's confirm()
		// gets true or false.
		new MaterialDialog.Builder(this).title("温馨提示").content(message).positiveText("好的").negativeText("取消").callback(new MaterialDialog.ButtonCallback() {

			@Override
			public void onPositive(MaterialDialog dialog) {
				super.onPositive(dialog);

				dialog.dismiss();
				result.confirm();
			}

			@Override
			public void onNegative(MaterialDialog dialog) {
				super.onNegative(dialog);

				dialog.dismiss();
				result.cancel();
			}
		}).show();

		return true;
	}

	/**
	 * Bridge object exposed to page script as "imagelistner"; its methods are called from the
	 * injected click handlers.
	 */
	public class JavascriptInterface {
		private Context context;
		private String mImgUrl;

		public JavascriptInterface(Context context) {
			this.context = context;
		}

		@android.webkit.JavascriptInterface
		public void openImage(String img) {
			// The clicked image address is stored. The method only asks permission to load large
			// images, with "continue" enabling it globally through CommonConfig.
			mImgUrl = img;
			if (!CommonConfig.isLoadLargeImg()) {
				// the bridge calls in on a worker thread; dialogs are shown on the UI thread
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						new AlertDialogWrapper.Builder(context)
								.setTitle(R.string.dialog_loading_title_str)
								.setMessage(R.string.dialog_loading_msg_str)
								.setNegativeButton(getResources().getString(R.string.btn_cancel_str), null)
								.setPositiveButton(getResources().getString(R.string.btn_continue_str), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										CommonConfig.setIsLoadLargeImg(true);
										dialog.dismiss();
									}
								}).show();
					}
				});
			}
		}

		@android.webkit.JavascriptInterface
		public void toDoctor(final String info){
			// Shows the page-supplied text as a toast on the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtils.askToastSingle(WebActivity.this, info);
				}
			});
		}

	}

	@Override
	public void onRefresh() {
		// A pull or a "refresh" command reloads the page and drops every pending intent.
		mWebView.reload();
		clearIntent();
	}

	/**
	 * Builds a script that gives each element of class org-img a click handler passing its
	 * data-url to openImage. The script is stored in the url field and sent through the load path,
	 * which also clears the intent queue.
	 */
	private void addImageClickListner() {
		// 这段js遍历所有class为org-img的节点，并添加onclick函数，点击时调用本地接口传递data-url过去
		url = "javascript:(function(){" +
				"var imgs = document.getElementsByClassName('org-img'); " +
				"for(var i=0;i<imgs.length;i++)  " +
				"{" +
				"    imgs[i].onclick=function()  " +
				"    {  " +
				"        window.imagelistner.openImage(this.getAttribute('data-url'));  " +
				"    }  " +
				"}" +
				"})()";
		runCallFunctionInHandler(CALL_LOAD_URL, url);
	}


}
