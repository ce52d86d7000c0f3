/*
 * Screen that lists build and device configuration in one TextView. It also checks several
 * configured keys against the values held for the online build. Each failed check is numbered into
 * errorInfo. The report ends with either a production line or a test-build warning followed by
 * those errors.
 */
package com.selvador.doctor.common.view;

import android.view.View;
import android.widget.TextView;

import com.vallalor.common.bean.resp.BaseResp;
import com.vallalor.common.utils.CommonConfig;
import com.vallalor.common.utils.Utils;
import com.selvador.doctor.R;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_config_info)
public class ConfigInfoActivity extends BaseActivity {

	@ViewInject(R.id.textSysInfo)
	private TextView textSysInfo;

	@Override
	protected boolean callBack(BaseResp responseBean) {
		return false;
	}

	@Override
	public void call(int type, Object... objects) {

	}

	@Override
	public void addAction() {
		// show() runs here, so the report is filled in when the actions are added.
		setTitle("应用配置信息");
		show();
		addBackAction();
	}

	public void show() {
		textSysInfo.setVisibility(View.VISIBLE);
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("版本号: ").append(CommonConfig.getAppVersion(this))
				.append("\n");
		stringBuffer.append("渠道号: ")
				.append(CommonConfig.getUmengChannel(this)).append("\n");
		stringBuffer.append("IMEI: ").append(CommonConfig.getIMEI(this))
				.append("\n");
		stringBuffer.append("MAC地址: ").append(CommonConfig.getMAC_ADDRESS())
				.append("\n");
		stringBuffer.append("服务器: ").append(CommonConfig.getBASE_URL())
				.append("\n");
		stringBuffer.append("混淆标志: ")
				.append(CommonConfig.isMutil() ? "已混淆" : "未混淆").append("\n");
		stringBuffer.append("极光ID: ").append(CommonConfig.PUSH_ID)
				.append("\n");
		stringBuffer.append("高德地图: ").append(CommonConfig.AMAP_KEY)
				.append("\n");
		stringBuffer.append("云信Key: ").append(CommonConfig.IM_KEY)
				.append("\n");
		// The log switch line is fixed text and is not read from configuration.
		stringBuffer.append("日志开关: ")
				.append("关").append("\n");
		// Height comes first, so a 1920 by 1080 screen shows as 1920x1080 followed by the density
		// in brackets.
		stringBuffer.append("屏幕信息: ")
				.append(getHeightPixels() + "x" + getWidthPixels() + "("
						+ getDensity() + ")").append("\n\n");
		String sign = Utils.getSignInfo(this);
		// errorCount goes up before each append, so entries are numbered in check order. If only
		// the package name and signature differ, they appear as 1 and 2.
		int errorCount = 0;
		StringBuffer errorInfo = new StringBuffer("");
		boolean isOnline = true;
		if (!CommonConfig.getJPushCode(this).equals(
				CommonConfig.getONLINE_JPUSH_KEY())) {
			isOnline = false;
			errorCount++;
			errorInfo.append(errorCount + ". 极光推送KEY错误\n");
		}
		if (!CommonConfig.getUMengKey(this).equals(
				CommonConfig.getONLINE_UMENG_KEY())) {
			isOnline = false;
			errorCount++;
			errorInfo.append(errorCount + ". 友盟KEY错误\n");
		}
		if (!CommonConfig.getAppPackageName(this).equals(
				CommonConfig.getONLINE_PACKAGE_NAME())) {
			isOnline = false;
			errorCount++;
			errorInfo.append(errorCount + ". 包名错误\n");
		}
		// This check only adds an error entry and, unlike the others, leaves isOnline true.
		// errorInfo is printed only when isOnline is false.
		if (!CommonConfig.isMutil()) {
			errorCount++;
			errorInfo.append(errorCount + ". 代码未混淆\n");
		}
		// equals is called on the configured value, so a null sign counts as a mismatch.
		if (!CommonConfig.getONLINE_SIGN_MD5().equals(sign)) {
			isOnline = false;
			errorCount++;
			errorInfo.append(errorCount + ". 与生产证书不符\n");
		}

		if (isOnline) {
			stringBuffer.append("这是一个生产版本").append("\n");
		} else {
			stringBuffer.append("警告:测试版本\n").append(errorInfo.toString());
		}
		textSysInfo.setText(stringBuffer);
	}
}
