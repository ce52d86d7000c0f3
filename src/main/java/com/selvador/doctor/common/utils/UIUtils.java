/*
 * Builds shared Universal Image Loader display options once, when the class loads. Each preset
 * made by build caches in memory and on disk and follows EXIF orientation. Given a nonzero
 * drawable, it also shows that drawable while loading, for an empty URI and on failure; the
 * no-cache preset skips both caches.
 */
package com.selvador.doctor.common.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvador.doctor.R;

/**
 * 图片加载的显示选项
 */
public class UIUtils {
    /** 普通图片 */
    public static DisplayImageOptions options = build(R.drawable.ic_image_default).build();
    /** 头像 */
    public static DisplayImageOptions optionshead = build(R.drawable.ic_head_default).build();
    /** 启动页 */
    public static DisplayImageOptions optionsflash = build(0).build();
    /** 首页轮播 */
    public static DisplayImageOptions optionsbanner_home = build(R.drawable.ic_image_default).build();
    /** 不缓存 */
    public static DisplayImageOptions options4_3_nocache = new DisplayImageOptions.Builder()
            .cacheInMemory(false).cacheOnDisk(false).considerExifParams(true).build();

    /**
     * A placeholder of 0 sets no loading, empty or failure image, which is how the launch-page
     * preset gets caching with no placeholder drawable.
     */
    private static DisplayImageOptions.Builder build(int placeholder) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true);
        if (placeholder != 0) {
            builder.showImageOnLoading(placeholder).showImageForEmptyUri(placeholder).showImageOnFail(placeholder);
        }
        return builder;
    }
}
