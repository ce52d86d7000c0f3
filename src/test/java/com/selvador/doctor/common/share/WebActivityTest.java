/*
 * Opens WebActivity with page-URL, title and content extras and checks how it reacts to its web
 * view. A title reported by the chrome client becomes the title-bar text. The share action lists
 * SMS and fills share content from the extras. Tel and app-scheme links are intercepted. An image
 * tap sent through the JavaScript bridge from another thread shows a dialog when large images are
 * off. The open helper drives the lifecycle in stages so the first load can be observed before
 * resume.
 */
package com.selvador.doctor.common.share;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.selvador.doctor.R;
import com.selvador.doctor.TestSupport;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.media.BaseShareContent;
import com.vallalor.common.utils.CommonConfig;
import com.vallalor.common.widget.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
	private static final String PAGE = "http://127.0.0.1:8480/files/news/8-1.html";
	private static final String PAGE2 = "http://127.0.0.1:8480/files/news/8-2.html";

	private WebActivity activity;
	private ShadowWebView web;

	/**
	 * Builds the activity only up to postCreate, then runs queued main-looper tasks one at a time,
	 * at most 20, until the web view reports a loaded URL. Only after that are resume, visible and
	 * a full idle run.
	 */
	private void open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
				.putExtra("checkId", PAGE).putExtra("title", "春季结膜炎").putExtra("content", "花粉季护眼要点");
		ActivityController<WebActivity> c = Robolectric.buildActivity(WebActivity.class, intent).create().start().postCreate(null);
		activity = c.get();
		web = shadowOf((WebView) activity.findViewById(R.id.webView));
		for (int i = 0; i < 20 && web.getLastLoadedUrl() == null; i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		assertEquals(PAGE, web.getLastLoadedUrl());
		c.resume().visible();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void showsThePageTitleAndSharesTitleAndContent() throws Exception {
		TestSupport.startServer();
		open();
		// the browser engine's part: fetch the page and report its <title>
		InputStream in = new URL(PAGE).openStream();
		String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		// (?s) lets the dots cross newlines, so the whole document collapses to the text between
		// the title tags.
		String title = html.replaceAll("(?s).*<title>(.*)</title>.*", "$1");
		web.getWebChromeClient().onReceivedTitle((WebView) activity.findViewById(R.id.webView), title);
		assertEquals(title, ((TextView) activity.findViewById(R.id.title_bar_text)).getText().toString());

		activity.findViewById(R.id.viewAction).performClick();
		AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(panel.isShowing());
		ListAdapter items = panel.getListView().getAdapter();
		boolean sms = false;
		for (int i = 0; i < items.getCount(); i++) {
			// OR-accumulates whether any panel entry is the string SMS.
			sms |= "SMS".equals(items.getItem(i));
		}
		assertTrue(sms);
		BaseShareContent smsContent = (BaseShareContent) UMServiceFactory.getUMSocialService("com.umeng.share").getShareMedia(SHARE_MEDIA.SMS);
		// The SMS text is the content extra followed by the page URL with &isShare=true appended:
		// 花粉季护眼要点, then PAGE, then &isShare=true.
		assertEquals("花粉季护眼要点" + PAGE + "&isShare=true", smsContent.getShareContent());
		BaseShareContent sina = (BaseShareContent) UMServiceFactory.getUMSocialService("com.umeng.share").getShareMedia(SHARE_MEDIA.SINA);
		assertEquals("春季结膜炎", sina.getTitle());
	}

	@Test
	public void telAndAppSchemeLinks() {
		open();
		WebView view = (WebView) activity.findViewById(R.id.webView);
		// A tel link is handled by the client (returns true) and turned into an ACTION_VIEW intent
		// carrying the same tel URI.
		assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view, "tel:4001234567"));
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, dial.getAction());
		assertEquals(Uri.parse("tel:4001234567"), dial.getData());

		// The target URL goes in the url query parameter, encoded with Uri.encode so its own colon
		// and slashes stay inside one value. The web view then loads that URL after the main
		// looper is idled.
		assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view, "symdata.juyouqian://web?type=link&url=" + Uri.encode(PAGE2)));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PAGE2, web.getLastLoadedUrl());

		// type=close makes the activity finish instead of loading anything.
		assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view, "symdata.juyouqian://web?type=close"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void imageTapFromThePageAsksBeforeLoadingLargeImages() throws Exception {
		open();
		// Large images off, so the tap below should lead to a dialog rather than a direct image
		// load.
		CommonConfig.setIsLoadLargeImg(false);
		final WebActivity.JavascriptInterface bridge = (WebActivity.JavascriptInterface) web.getJavascriptInterface("imagelistner");
		final Throwable[] error = new Throwable[1];
		// The bridge is called from a separate thread, and any throwable is stored so it can fail
		// the test after join. The dialog work it posts to the main thread runs on the idle below.
		Thread page = new Thread(() -> { // the page's bridge thread
			try {
				bridge.openImage(PAGE2);
			} catch (Throwable e) {
				error[0] = e;
			}
		});
		page.start();
		page.join();
		assertNull(error[0]);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
