/*
 * Opens ConfigInfoActivity and checks its title and system info text: version, channel and server
 * lines, an IMEI label, and a warning block with three numbered items under a test-build heading.
 */
package com.selvador.doctor.common.view;

import static org.junit.Assert.*;

import android.widget.TextView;

import com.selvador.doctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigInfoActivityTest {

	@Test
	public void showsConfigAndWarnings() {
		ConfigInfoActivity a = Robolectric.buildActivity(ConfigInfoActivity.class).setup().get();
		assertEquals("应用配置信息", ((TextView) a.findViewById(R.id.title_bar_text)).getText().toString());
		String info = ((TextView) a.findViewById(R.id.textSysInfo)).getText().toString();
		// Each expected value includes the trailing newline, so it must end its line rather than
		// be the prefix of a longer value.
		assertTrue(info, info.contains("版本号: 1.2.0\n"));
		assertTrue(info, info.contains("渠道号: Tencent\n"));
		assertTrue(info, info.contains("服务器: http://127.0.0.1:8480\n"));
		assertTrue(info, info.contains("IMEI: "));
		assertTrue(info, info.contains("警告:测试版本\n1. 极光推送KEY错误\n2. 友盟KEY错误\n3. 代码未混淆\n"));
	}
}
