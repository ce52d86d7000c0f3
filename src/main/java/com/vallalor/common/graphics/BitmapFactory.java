/*
 * Static helpers over the platform BitmapFactory: one decodes a file path or content uri, the
 * other decodes a resource at reduced size.
 */
package com.vallalor.common.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.InputStream;

/**
 * 图片解码
 */
public class BitmapFactory {

	/**
	 * 按文件路径或 uri 解码，失败时为 null
	 */
	public static Bitmap decodeUriAsBitmap(Context context, String path) {
		if (path == null) return null;
		try {
			// Text without a scheme separator is read as a plain file path; the rest goes through
			// the ContentResolver, and any failure yields null.
			if (!path.contains("://")) {
				return android.graphics.BitmapFactory.decodeFile(path);
			}
			InputStream in = context.getContentResolver().openInputStream(Uri.parse(path));
			try {
				return android.graphics.BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 按目标尺寸采样解码资源图片
	 */
	public static Bitmap decodeSampledBitmapFromResource(Context context, int resId, int reqWidth, int reqHeight) {
		android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		android.graphics.BitmapFactory.decodeResource(context.getResources(), resId, options);
		// Doubles the sample while the halved size still covers both targets. For a 1000x800 image
		// and 200x200 it goes 1, 2, 4 and stops, since 1000/8 = 125 < 200, so it decodes at
		// 250x200. Non-positive targets keep 1.
		int sample = 1;
		while (reqWidth > 0 && reqHeight > 0
				&& options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
			sample *= 2;
		}
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		return android.graphics.BitmapFactory.decodeResource(context.getResources(), resId, options);
	}
}
