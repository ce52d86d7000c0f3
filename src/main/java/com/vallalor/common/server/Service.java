/*
 * Abstract gateway that maps request keys to addresses and turns reply text into BaseResp objects.
 * The most recently constructed subclass instance becomes the global instance the process classes
 * use.
 */
package com.vallalor.common.server;

import com.vallalor.common.bean.resp.BaseResp;
import com.vallalor.common.utils.CommonConfig;
import com.vallalor.common.utils.LogUtils;

/**
 * 远程服务接口
 * 
 */
public abstract class Service {
	private static Service mService;

	public Service() {
		// Each construction replaces the previous global instance.
		mService = this;
	}

    public static final synchronized Service getInstance() {
        if (mService == null) {
            // Only logs; null is still returned, and callers then fail on the method call.
            LogUtils.debug(mService, "Service 未初始化，请检测基础调用函数");
        }

        return mService;
    }

    public final String getImageUrl(String logoUuid) {
        // Plain concatenation; any separator must already be in the base URL or the id.
        return CommonConfig.getBASE_URL() + logoUuid;
    }

	/**
	 * 获取远程服务地址
	 * 
	 * @param key
	 * @return
	 */
	public abstract String getAddressByKey(String key);

	/**
	 * 解析返回结果
	 * 
	 * @param key
	 * @param message
	 * @return
	 */
	public abstract BaseResp parser(String key, String message);

}
