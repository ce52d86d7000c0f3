/*
 * AsyncTask that encodes its first string argument into a QR bitmap in the background and then
 * sets the bitmap on the given ImageView. encode can also be called directly; it copies the
 * BitMatrix pixel by pixel, black for set modules and white otherwise.
 */
package com.selvador.doctor.qrcode.decoding;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 后台生成二维码图片（宽高为像素），完成后显示在 ImageView 上
 */
public class EncodeTask extends AsyncTask<String, Void, Bitmap> {
    /**
     * Held until the task completes, then used on the main thread.
     */
    private final ImageView imageView;
    private final int width;
    private final int height;

    public EncodeTask(ImageView imageView, int width, int height) {
        this.imageView = imageView;
        this.width = width;
        this.height = height;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        // Only params[0] is read, so execute needs at least one argument.
        return encode(params[0], width, height);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // A null result leaves the view's current image in place.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * 黑白二维码，内容为空或过长时返回 null
     */
    public static Bitmap encode(String text, int width, int height) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            // UTF-8 lets non-ASCII text, such as Chinese, be encoded.
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // Quiet zone of one module instead of ZXing's default of four.
            hints.put(EncodeHintType.MARGIN, 1);
            // The matrix is at least width by height, and only that area is copied below.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Row-major layout: pixel (x, y) sits at y*width + x, so x 3, y 2 in a
                    // 200-wide image lands at index 403.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            // A negative or zero size also ends here as null.
            return null;
        }
    }
}
