/*
 * Runs the launch splash: it checks free storage, asks the server for an advert image and requests
 * runtime permissions, then counts down before moving on. The countdown is a CALL_TIME message
 * that call() re-posts every second; it starts only after all permissions are granted and stops
 * once gotoNextActivity sets isGoNext. The flash response changes the countdown length and shows a
 * skip button when there is an advert. gotoNextActivity picks the lead pages on first use, the
 * login page when no saved account and token exist, or onIntent. onIntent then routes notification
 * or chat-jump intents on to HomeActivity.
 */
package com.selvador.doctor.home;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.vallalor.common.bean.req.BaseReq;
import com.vallalor.common.bean.resp.BaseResp;
import com.vallalor.common.bean.vo.EventExit;
import com.vallalor.common.server.ProcessManager;
import com.vallalor.common.utils.CommonConstants;
import com.vallalor.common.utils.Global;
import com.vallalor.common.utils.LogUtils;
import com.selvador.doctor.R;
import com.selvador.doctor.common.app.Application;
import com.selvador.doctor.common.app.DemoCache;
import com.selvador.doctor.common.config.preference.Preferences;
import com.selvador.doctor.common.utils.DataKeeper;
import com.selvador.doctor.common.utils.FileUtil;
import com.selvador.doctor.common.utils.SysInfoUtil;
import com.selvador.doctor.common.utils.ToastUtils;
import com.selvador.doctor.common.utils.UIUtils;
import com.selvador.doctor.common.view.BaseActivity;
import com.selvador.doctor.home.bean.FlashReq;
import com.selvador.doctor.home.bean.FlashResp;
import com.selvador.doctor.login.LoginActivity;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.netease.nim.uikit.common.util.media.ImageUtil;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

@ContentView(R.layout.activity_welcome)
public class WelcomeActivity extends BaseActivity {
    /**
     * Message ids for this screen, each taken from the shared CommonConstants counter when the
     * class loads.
     */
    public static int CALL_FLASH = CommonConstants.FIRST_VAL++;
    public static int CALL_TIME = CommonConstants.FIRST_VAL++;
    public static int CALL_NEXT = CommonConstants.FIRST_VAL++;
    @ViewInject(R.id.adView)
    private ImageView adView;

    @ViewInject(R.id.tvTime)
    private TextView tvTime;

    @ViewInject(R.id.butNext)
    private View butNext;
    private static int PERMISSIONS_REQUEST_CODE = CommonConstants.FIRST_VAL++;
    /**
     * Set once all seven permissions in checkPermissions are granted; the countdown moves on only
     * when it is true.
     */
    private boolean hasRermission;
    private final int maxTime = 4;
    private final int minTime = 2;

    /**
     * Seconds left on the countdown. It starts at maxTime, drops to minTime when the flash request
     * fails, and returns to maxTime when an advert is shown.
     */
    private int time = maxTime;
    private boolean customSplash = false; // 定制闪屏标识

    /**
     * Set by gotoNextActivity; once true, CALL_TIME messages neither tick nor re-post, which ends
     * the loop.
     */
    private boolean isGoNext = false;

    private static boolean firstEnter = true; // 第一次进入



    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // On re-creation the old extras are replaced with an empty intent, so a restored
            // splash does not replay a notification or chat jump; onSaveInstanceState below also
            // saves nothing.
            setIntent(new Intent());
        }

        long size = FileUtil.getStoreSize(this);
        // With too little free storage the screen only shows a dialog whose button closes it; no
        // advert request or permission prompt is made.
        if (size < 100) {
            ToastUtils.askToastSingle(this, "手机剩余存储空间不够，请清理一下稍后再试!", false,
                    new ToastUtils.ToalstSingleListener() {
                        @Override
                        public void clickSure(AlertDialog builder) {
                            builder.cancel();
                            finish();
                        }
                    });
        } else {
            reqAdImage();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void call(int flag, Object... param) {
        if (flag == CALL_FLASH) {
            BaseResp resp = (BaseResp) param[0];

            if (!resp.isOk()) {
                adView.setImageBitmap(ImageUtil.getBitmapFromDrawableRes(R.drawable.start_up));
            } else {
                // The same object is cast to FlashResp; only the first entry in its data list is
                // displayed.
                FlashResp adResp = (FlashResp) param[0];

                if (adResp == null || adResp.getData() == null || adResp.getData().size() == 0) {
                    adView.setImageBitmap(ImageUtil.getBitmapFromDrawableRes(R.drawable.start_up));
                } else {
                    // Resets to the full countdown even if a failed tick loop had already run some
                    // seconds down, so the advert gets the full time and the skip button offers an
                    // early exit.
                    time = maxTime;
                    butNext.setVisibility(View.VISIBLE);
                    butNext.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            gotoNextActivity();
                        }
                    });
                    ImageLoader.getInstance().displayImage(adResp.getData().get(0).getImageUrl(), adView, UIUtils.optionsflash);
                }
            }
        }

        // Example with permissions already granted and no advert: time 4 ticks to 3, 2, 1, 0 once
        // per second, and the tick that reaches 0 calls gotoNextActivity. If permission were
        // missing, reaching 0 would only hide the number while ticks keep coming.
        if (flag == CALL_TIME && !isGoNext) {
            // While the screen is not showing, the count is frozen but the next tick is still
            // posted, so the countdown resumes on return.
            if (isShowing()) {
                time--;
                tvTime.setText(String.valueOf(time));

                if (time <= 0 && hasRermission) {
                    gotoNextActivity();
                    return;
                } else if (time == 0) {
                    tvTime.setVisibility(View.GONE);
                }
            }
            runCallFunctionInHandlerDelayed(1000, CALL_TIME);
        }

    }

    private void reqAdImage() {
        // The request is sent before permissions are asked for, so the advert can load while the
        // permission dialog is up.
        BaseReq req = new BaseReq("app/flash/get");
        req.setReqData(new FlashReq());

        ProcessManager.getInstance().addProcess(this, req, this);
        applyAllPermissions();
    }

    @Override
    public void addAction() {

    }

    @Override
    protected boolean callBack(BaseResp responseBean) {
        if (responseBean.getKey().equals("app/flash/get")) {
            if (responseBean.isOk()) {
                runCallFunctionInHandler(CALL_FLASH, responseBean);
            } else {
                // A failed request shortens the countdown to minTime before the default image is
                // shown.
                time = minTime;
                runCallFunctionInHandler(CALL_FLASH, responseBean);
            }
        }

        return true;
    }


    /**
     * ***************************************** 生命周期 *****************************************
     */

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        onIntent();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0); // 取消默认的切换动画
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不调用父类方法，清空要保存的状态
        outState.clear();
    }

    private void onIntent() {

        // 两种情况：1、从桌面点击icon；2、点推送消息
        // 也要分别处理：1、无帐号已登录；2、已登录
        if (TextUtils.isEmpty(DemoCache.getAccount())) {
            // 如果已经在栈内，不需要再启动activity，直接退出即可
            if (!SysInfoUtil.stackResumed(this)) {
                LoginActivity.start(this);
            }

            finish();
        } else {

            Intent intent = getIntent();
            if (intent != null) {
                // A notification intent is handed to HomeActivity and returns at once; a chat-jump
                // intent is forwarded whole and then falls through, but showMainActivity finishes
                // after the first start.
                if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
                    parseNotifyIntent(intent);
                    return;
                } else if (intent.hasExtra("EXTRA_JUMP_P2P")) {
                    parseNormalIntent(intent);
                }
            }


            if (!firstEnter && intent == null) {
                finish();
            } else {
                showMainActivity();
            }


        }
    }

    private void parseNotifyIntent(Intent intent) {
        // 点击通知进来的情况
        ArrayList<IMMessage> messages = (ArrayList<IMMessage>) intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
        // With no messages or with several, home opens without a target; otherwise the first
        // message is re-wrapped under the same key for HomeActivity.onParseIntent.
        if (messages == null || messages.size() > 1) {
            showMainActivity(null);
        } else {
            // 直接打开对应的聊天界面
            showMainActivity(new Intent().putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", messages.get(0)));
        }
    }

    private void parseNormalIntent(Intent intent) {
        showMainActivity(intent);
    }

    private void showSplashView() {
        customSplash = true;
    }

    /**
     * 检查本地是否保存了可用于自动登录的帐号和token
     */
    private boolean canAutoLogin() {
        // Stored data is restored first so that the Preferences reads below can see it.
        DataKeeper.recover(this);

        String account = Preferences.getUserAccount();
        String token = Preferences.getUserToken();

        LogUtils.debug("get local sdk token, empty = " + TextUtils.isEmpty(token));

        // Both account and token must be non-empty; missing either one sends the user to login.
        return !TextUtils.isEmpty(account) && !TextUtils.isEmpty(token);
    }

    private void showMainActivity() {
        showMainActivity(null);
    }

    private void showMainActivity(Intent intent) {
        // A non-null token id from Global is the test for opening home; otherwise the login page
        // starts. In both cases this screen finishes.
        if (Global.getTokenId() != null) {
            HomeActivity.start(WelcomeActivity.this, intent);
        } else {
            LoginActivity.start(this);
        }

        finish();
    }

    /**
     * Synchronized and marked first because the skip button and the countdown may both reach here;
     * the flag stops further ticks.
     */
    public synchronized void gotoNextActivity() {
        isGoNext = true;

        // On first use the lead pages open, whatever the login state.
        if (Preferences.getIsfirst4APP()) {
            LeadActivity.start(WelcomeActivity.this, null);

            finish();
        } else {

            if (canAutoLogin()) {
                onIntent();
            } else {
                LoginActivity.start(this, true);
                finish();
            }


        }
    }

    @Override
    public void onClick(View v) {
    }


    /**
     * ********************************** 权限申请 **********************************
     */

    /**
     * 检查是否拥有指定的所有权限
     */
    private boolean checkPermissions() {
        // Every one of the seven permissions must be granted; a single denial makes the whole
        // check false.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * 申请所有权限
     */
    private void applyAllPermissions() {
        if (checkPermissions()) {
            hasRermission = true;
            // When everything is already granted the countdown starts at once; otherwise it waits
            // for onRequestPermissionsResult.
            runCallFunctionInHandler(WelcomeActivity.CALL_TIME);
        } else {
            ActivityCompat.requestPermissions(
                    this, new String[]{
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    }, PERMISSIONS_REQUEST_CODE
            );
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            // The result is re-checked against all permissions instead of reading grantResults, so
            // a partial grant still counts as a denial.
            if (checkPermissions()) {
                hasRermission = true;
                // Application init runs here, when the user grants the permissions from the
                // prompt, just before the countdown starts.
                Application.get().init();
                runCallFunctionInHandler(WelcomeActivity.CALL_TIME);
            } else {
                showPermissionsDialog();
            }
        }
    }

    private void showPermissionsDialog() {
        // Cannot be cancelled or auto-dismissed, so the user must either ask again, which repeats
        // the system request, or exit by posting EventExit on the default EventBus.
        new AlertDialogWrapper.Builder(this)
                .setTitle(R.string.eye_err_permission_title)
                .setMessage(R.string.eye_err_permission_msg)
                .autoDismiss(false)
                .setCancelable(false)
                .setPositiveButton(R.string.eye_err_permission_positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        applyAllPermissions();
                    }
                })
                .setNegativeButton(R.string.eye_exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        EventBus.getDefault().post(new EventExit());
                    }
                })
                .show();
    }
}
