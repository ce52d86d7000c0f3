/*
 * WebView subclass that turns on JavaScript and DOM storage. In both constructors it installs its
 * own WebViewClient and WebChromeClient, which relay page events to one listener. The listener is
 * read when each event fires, so it can be set or replaced at any time. With no listener, URLs
 * load in the view, JavaScript alert and confirm use the platform default, and the other events
 * are dropped. Calling setWebViewClient or setWebChromeClient on an instance replaces these
 * relays.
 */
package com.vallalor.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

/**
 * 浏览器控件，把页面事件转给 onWebViewClient
 */
public class WebView extends android.webkit.WebView {

	/**
	 * Each method mirrors a platform callback without the view argument. Returning true from
	 * onJsAlert or onJsConfirm means the listener handles the dialog and must confirm or cancel
	 * the JsResult itself.
	 */
	public interface onWebViewClient {
		void onReceivedTitle(String title);

		boolean shouldOverrideUrlLoading(String url);

		void onPageFinished(String url);

		void onPageStarted(String url, Bitmap favicon);

		boolean onJsAlert(String url, String message, JsResult result);

		boolean onJsConfirm(String url, String message, JsResult result);
	}

	private onWebViewClient client;

	public WebView(Context context) {
		super(context);
		init();
	}

	public WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void init() {
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
				return client != null && client.shouldOverrideUrlLoading(url);
			}

			@Override
			public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
				if (client != null) client.onPageStarted(url, favicon);
			}

			@Override
			public void onPageFinished(android.webkit.WebView view, String url) {
				if (client != null) client.onPageFinished(url);
			}
		});
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(android.webkit.WebView view, String title) {
				if (client != null) client.onReceivedTitle(title);
			}

			@Override
			public boolean onJsAlert(android.webkit.WebView view, String url, String message, JsResult result) {
				return client != null ? client.onJsAlert(url, message, result) : super.onJsAlert(view, url, message, result);
			}

			@Override
			public boolean onJsConfirm(android.webkit.WebView view, String url, String message, JsResult result) {
				return client != null ? client.onJsConfirm(url, message, result) : super.onJsConfirm(view, url, message, result);
			}
		});
	}

	public void setOnWebViewClient(onWebViewClient client) {
		this.client = client;
	}

	/**
	 * 显示一段 html
	 */
	public void openView(String html) {
		loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
	}
}
