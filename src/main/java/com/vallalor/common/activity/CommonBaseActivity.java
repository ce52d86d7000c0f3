/*
 * Gives the app's FragmentActivity screens a shared base. Each instance is registered on the
 * default EventBus from onCreate to onDestroy, so that an EventExit post finishes every screen
 * built on this class, and BitmapHelp is resumed and paused along with the activity. Helpers cover
 * opening URLs, placing calls, reading screen metrics, moving text in and out of EditText fields
 * and hiding the soft keyboard. The sharing methods set up one static Umeng UMSocialService, drop
 * platforms whose keys are missing from CommonConfig, and onActivityResult passes SSO results back
 * to that service's handlers. Subclasses supply the fallback share image through getLogoRes.
 */
package com.vallalor.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.vallalor.common.R;
import com.vallalor.common.bean.vo.EventExit;
import com.vallalor.common.utils.BitmapHelp;
import com.vallalor.common.utils.CommonConfig;
import com.vallalor.common.utils.LogUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class CommonBaseActivity extends FragmentActivity {

    /**
     * Held statically, so every activity and every share call sets up the same controller, and
     * onActivityResult reads SSO handlers back from that same instance.
     */
    private static final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    /**
     * Reused buffer: each screen getter refills it from the default display before reading one
     * field, so a value reflects the display at the time of the call.
     */
    private DisplayMetrics metrics = new DisplayMetrics();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy; without this registration onEvent would never
        // receive EventExit.
        EventBus.getDefault().register(this);
    }

    /**
     * 界面共通功能初始化
     */
    private void init(){
    }

    /**
     * Each of the three setContentView overloads calls init after the layout is attached, so
     * shared setup runs once the content view exists.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        init();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        init();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the default bus from holding this destroyed activity and delivering
        // EventExit to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Application.exit posts EventExit on a second back tap within its time window, and each
     * registered activity then finishes itself.
     */
    @Subscribe
    public void onEvent(EventExit e) {
        LogUtils.debug(this, "EventBus destroy me");
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Alternates with BitmapHelp.pause in onPause, so the helper follows this screen's
        // foreground state.
        BitmapHelp.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        BitmapHelp.pause();
    }

    @Override
    public void onBackPressed() {
        // Runs before super.onBackPressed finishes the activity, setting no enter animation (0)
        // and the slide-right-out exit animation.
        overridePendingTransition(0, R.anim.base_slide_right_out);
        super.onBackPressed();
        // Hides the soft keyboard once the back handling is done.
        closeKeyboard(this);
    }

    public void openUrl(String url) {
        // Null or empty URLs are ignored. Parse or launch failures, such as no app handling the
        // URI, are caught and only printed.
        if (TextUtils.isEmpty(url)) return;
        try {
            Uri uri = Uri.parse(url);
            // NEW_TASK starts the viewer in its own task instead of on this activity's back stack.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*获得水平分辨率*/
    public int getWidthPixels() {
        // getMetrics overwrites the shared metrics object, and only widthPixels is then read from
        // it.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /*获得垂直分辨率*/
    public int getHeightPixels() {
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    /*获得像素密度*/
    public float getDensity() {
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.density;
    }

    /**
     * Prefixes the number as given, so "12345" becomes tel:12345, and starts ACTION_CALL, which
     * places the call directly instead of opening the dialer. Unlike openUrl, no exception is
     * caught, so a failed start reaches the caller.
     */
    public void call(String phone_no) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("tel:" + phone_no));
        startActivity(intent);
    }

    /**
     * 从输入框获得文字
     * */
    protected String getTextFromEditText(EditText editText){
        // Returns "" for a null field or null text, so callers never receive null.
        String s;
        if (editText == null){
            s = "";
        }else {
            Editable editable = editText.getText();
            s = editable == null ? "" : editable.toString();
        }
        return s;
    }

    /**
     * 设置文字到输入框
     * */
    protected void setTextToEditText(EditText editText, String text){
        if (editText != null){
            // Null text clears the field. The selection step is skipped because there is no text
            // to move past.
            if (text == null){
                editText.setText("");
            }else{
                editText.setText(text);
                // Puts the cursor after the new text, so typing continues at its end.
                editText.setSelection(editText.getText().length());
            }
        }
    }

    /**
     * 关闭输入法键盘
     */
    public static void closeKeyboard(Activity activity) {
        // peekDecorView returns null instead of creating the decor, so a window with no view yet
        // is left alone.
        View view = activity.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS hides the keyboard only if the user did not open it explicitly.
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Posts straight to WeChat Moments without the share panel. It registers a circle-mode handler
     * with the configured keys and reports the result to listener through directShare. If either
     * WeChat key is empty, nothing is shared and listener is never called.
     */
    public void shareToWX(@NonNull String title, @NonNull String content,
            String url, String picUrl, SocializeListeners.SnsPostListener listener) {
        if (!TextUtils.isEmpty(CommonConfig.getWxAppId()) && !TextUtils
                .isEmpty(CommonConfig.getWxAppSecret())) {
            UMWXHandler wxCircleHandler = new UMWXHandler(this, CommonConfig.getWxAppId(),
                    CommonConfig.getWxAppSecret());
            wxCircleHandler.setToCircle(true);
            wxCircleHandler.addToSocialSDK();
            CircleShareContent circleMedia = new CircleShareContent();
            circleMedia.setShareContent(content);
            circleMedia.setTitle(title);
            // A non-empty picUrl becomes the image. Otherwise the subclass logo from getLogoRes is
            // used, and every platform below repeats this fallback.
            if (picUrl != null && !picUrl.equals("")) {
                circleMedia.setShareImage(new UMImage(this, picUrl));
            } else {
                circleMedia.setShareImage(new UMImage(this, getLogoRes()));
            }
            circleMedia.setTargetUrl(url);
            mController.setShareMedia(circleMedia);
            mController.directShare(this, SHARE_MEDIA.WEIXIN_CIRCLE, listener);
        }
    }

    /**
     * 分享
     */
    public void shareTo(String title, String content, String url, String picUrl) {
        // Both title and content are required; if either is empty, the method returns before any
        // platform is set up.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) return;
        // Platforms gathered here are removed from the panel at the end. SINA, TENCENT, RENREN and
        // DOUBAN are always removed, the others only when their keys are missing.
        Set<SHARE_MEDIA> removeList = new HashSet<>();
        removeList.add(SHARE_MEDIA.SINA);
        removeList.add(SHARE_MEDIA.TENCENT);
        removeList.add(SHARE_MEDIA.RENREN);
        removeList.add(SHARE_MEDIA.DOUBAN);
        // QQ and QZone both use the Tencent open app id and secret, so they are offered or removed
        // together.
        if (!TextUtils.isEmpty(CommonConfig.getTencentOpneAppId())
                && !TextUtils.isEmpty(CommonConfig.getTencentOpneAppSecret())) {
            UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, CommonConfig.getTencentOpneAppId(),
                    CommonConfig.getTencentOpneAppSecret());
            qqSsoHandler.addToSocialSDK();
            QQShareContent qqShareContent = new QQShareContent();
            qqShareContent.setShareContent(content);
            qqShareContent.setTitle(title);
            if (picUrl != null && !picUrl.equals("")) {
                qqShareContent.setShareImage(new UMImage(this, picUrl));
            } else {
                qqShareContent.setShareImage(new UMImage(this, getLogoRes()));
            }
            qqShareContent.setTargetUrl(url);
            mController.setShareMedia(qqShareContent);
        } else {
            removeList.add(SHARE_MEDIA.QQ);
        }
        if (!TextUtils.isEmpty(CommonConfig.getTencentOpneAppId())
                && !TextUtils.isEmpty(CommonConfig.getTencentOpneAppSecret())) {
            QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, CommonConfig.getTencentOpneAppId()
                    , CommonConfig.getTencentOpneAppSecret());
            qZoneSsoHandler.addToSocialSDK();
            QZoneShareContent qZoneShareContent = new QZoneShareContent();
            qZoneShareContent.setTitle(title);
            qZoneShareContent.setShareContent(content);
            if (picUrl != null && !picUrl.equals("")) {
                qZoneShareContent.setShareImage(new UMImage(this, picUrl));
            } else {
                qZoneShareContent.setShareImage(new UMImage(this, getLogoRes()));
            }
            qZoneShareContent.setTargetUrl(url);
            mController.setShareMedia(qZoneShareContent);
        } else {
            removeList.add(SHARE_MEDIA.QZONE);
        }
        // WeChat chat and Moments share one key pair. The second handler is set to circle mode so
        // it targets Moments, and missing keys remove both.
        if (!TextUtils.isEmpty(CommonConfig.getWxAppId()) && !TextUtils.isEmpty(CommonConfig.getWxAppSecret())) {
            UMWXHandler wxHandler = new UMWXHandler(this, CommonConfig.getWxAppId(),
                    CommonConfig.getWxAppSecret());
            wxHandler.addToSocialSDK();
            WeiXinShareContent weixinContent = new WeiXinShareContent();
            weixinContent.setShareContent(content);
            weixinContent.setTitle(title);
            weixinContent.setTargetUrl(url);
            if (picUrl != null && !picUrl.equals("")) {
                weixinContent.setShareImage(new UMImage(this, picUrl));
            } else {
                weixinContent.setShareImage(new UMImage(this, getLogoRes()));
            }
            mController.setShareMedia(weixinContent);
            UMWXHandler wxCircleHandler = new UMWXHandler(this, CommonConfig.getWxAppId(),
                    CommonConfig.getWxAppSecret());
            wxCircleHandler.setToCircle(true);
            wxCircleHandler.addToSocialSDK();
            CircleShareContent circleMedia = new CircleShareContent();
            circleMedia.setShareContent(content);
            circleMedia.setTitle(title);
            if (picUrl != null && !picUrl.equals("")) {
                circleMedia.setShareImage(new UMImage(this, picUrl));
            } else {
                circleMedia.setShareImage(new UMImage(this, getLogoRes()));
            }
            circleMedia.setTargetUrl(url);
            mController.setShareMedia(circleMedia);
        } else {
            removeList.add(SHARE_MEDIA.WEIXIN);
            removeList.add(SHARE_MEDIA.WEIXIN_CIRCLE);
        }
        // Sina and SMS are set up whatever the keys. Both append url directly to content: content
        // "Hi " and url "u" give "Hi u", and a null url adds the text "null".
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        SinaShareContent sinaMedia = new SinaShareContent();
        sinaMedia.setShareContent(content + url);
        sinaMedia.setTitle(title);
        if (picUrl != null && !picUrl.equals("")) {
            sinaMedia.setShareImage(new UMImage(this, picUrl));
        } else {
            sinaMedia.setShareImage(new UMImage(this, getLogoRes()));
        }
        mController.setShareMedia(sinaMedia);

        SmsHandler smsHandler = new SmsHandler();
        smsHandler.addToSocialSDK();
        SmsShareContent smsContent = new SmsShareContent();
        smsContent.setShareContent(content + url);
        mController.setShareMedia(smsContent);

        // Converts the set to the array that removePlatform takes, then opens the panel with the
        // remaining platforms.
        SHARE_MEDIA[] removes = new SHARE_MEDIA[removeList.size()];
        removeList.toArray(removes);
        mController.getConfig().removePlatform(removes);
        mController.openShare(this, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first. The controller then looks up an SSO handler registered for this
        // request code and passes the result to it; codes without a handler are skipped.
        UMSsoHandler ssoHandler = mController.getConfig()
                .getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Drawable resource used as the share image whenever picUrl is null or empty.
     */
    public abstract int getLogoRes();
}
