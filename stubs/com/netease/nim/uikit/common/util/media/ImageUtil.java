// Stand-in for the IM UIKit's image helper.
package com.netease.nim.uikit.common.util.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.netease.nim.uikit.NimUIKit;

public class ImageUtil {
    public static Bitmap getBitmapFromDrawableRes(int res) {
        Bitmap bitmap = BitmapFactory.decodeResource(NimUIKit.getContext().getResources(), res);
        if (bitmap == null) {
            Drawable d = NimUIKit.getContext().getResources().getDrawable(res);
            bitmap = Bitmap.createBitmap(Math.max(1, d.getIntrinsicWidth()), Math.max(1, d.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
            d.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            d.draw(new Canvas(bitmap));
        }
        return bitmap;
    }
}
