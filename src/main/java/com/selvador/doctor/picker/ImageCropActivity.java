/*
 * Shows a local image in a square clipping view and saves the clipped region as a new JPEG.
 * Callers open it through start, which passes the source path and asks for a result under
 * GET_CROPIMAGE. The path is loaded through ImageLoader as a file URI. Pressing done clips the
 * view's bitmap and hands it to saveCroppedImage, which writes it to the app's disk cache and
 * returns the new path with RESULT_OK; cancel just closes the screen.
 */
package com.selvador.doctor.picker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalor.common.bean.resp.BaseResp;
import com.selvador.doctor.R;
import com.selvador.doctor.common.app.Application;
import com.selvador.doctor.common.utils.UIUtils;
import com.selvador.doctor.common.view.BaseActivity;
import com.selvador.doctor.common.view.ClipSquareImageView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@ContentView(R.layout.activity_imagecrop)
public class ImageCropActivity extends BaseActivity {
    public static final int GET_CROPIMAGE = 100;

    /**
     * Starts the screen for a result, so the calling activity gets the outcome in onActivityResult
     * with request code 100.
     */
    public static void start(Activity context, String imgPath) {
        Intent intent = new Intent();
        intent.setClass(context, ImageCropActivity.class);
        intent.putExtra("file_path", imgPath);
        context.startActivityForResult(intent, GET_CROPIMAGE);
    }

    @ViewInject(R.id.clipSquareIV)
    ClipSquareImageView imageView;
    private String imgPath;

    private LinearLayout[] btns = new LinearLayout[5];
    private View[] v = new View[5];
    private TextView[] t = new TextView[5];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("图片裁剪");

        imgPath = getIntent().getStringExtra("file_path");
        // Looks the view up directly, so the field is set before the loader and the done button
        // use it.
        imageView = (ClipSquareImageView) findViewById(R.id.clipSquareIV);

        // A null or empty path skips loading and leaves the view without an image.
        if (!TextUtils.isEmpty(imgPath)) {
            ImageLoader.getInstance().displayImage("file://" + imgPath, imageView,
                    UIUtils.options4_3_nocache, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            // The border weights are set only once the bitmap has arrived; a
                            // failed or cancelled load leaves them unset.
                            imageView.setBorderWeight(1, 1);
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {
                        }
                    });
        }


        findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.doneBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the clipped bitmap at the moment of the tap and saves it under a name
                // built from the source path.
                saveCroppedImage(imageView.clip(), imgPath);
            }
        });
    }

    @Override
    public void call(int id, Object... args) {
    }

    @Override
    public void addAction() {
        addBackAction();
    }

    @Override
    protected boolean callBack(BaseResp responseBean) {
        return false;
    }

    /**
     * 保存裁剪之后的图片数据
     */
    private void saveCroppedImage(Bitmap bmp, String imgPath) {
        File file = new File(imgPath);
        String fileName = file.getName();
        // A name without a dot keeps no extension. For example, "a.b.jpg" splits at the last dot
        // into "a.b" and ".jpg", giving "a.b_cropped.jpg".
        int dot = fileName.lastIndexOf(".") < 0 ? fileName.length() : fileName.lastIndexOf(".");
        String baseName = fileName.substring(0, dot);
        String extension = fileName.substring(dot);
        // Writes into the disk cache directory, and the "_cropped" suffix keeps the name distinct
        // from the source file's, so the source is left unchanged.
        String newFilePath = Application.get().getDiskCacheDir() + "/" + baseName + "_cropped" + extension;

        boolean isOk = true;
        File croppedFile = new File(newFilePath);
        try {
            // A false return for an existing file is ignored; the stream then overwrites any
            // earlier crop with the same name.
            croppedFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(croppedFile);
            // Always encodes JPEG at quality 50 whatever the source's extension, so a ".png" name
            // can hold JPEG data.
            bmp.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            isOk = false;
            // On a write error the screen closes without setResult, so the caller gets the default
            // canceled result and no path.
            finish();
        } finally {
            if (isOk) {
                Intent intent = new Intent();
                intent.putExtra("path", newFilePath);
                // The cropped file's path is returned under the "path" extra.
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }
}
