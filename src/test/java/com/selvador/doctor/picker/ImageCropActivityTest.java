/*
 * Drives the image crop screen under Robolectric. A helper writes a solid red landscape PNG, opens
 * the activity on it and waits for the picture to load. Each test then presses one button and
 * checks what the activity hands back. Native graphics mode makes bitmaps really encode, decode
 * and keep their pixels.
 */
package com.selvador.doctor.picker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.selvador.doctor.R;
import com.selvador.doctor.TestSupport;
import com.selvador.doctor.common.view.ClipSquareImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCropActivityTest {

    /**
     * Writes a 300×200 red PNG named photo.png into the cache directory and passes its path as the
     * file_path extra. Returns only once the crop view holds a drawable, so no click lands before
     * the picture is in place.
     */
    private ImageCropActivity open() throws Exception {
        File src = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(src);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageCropActivity.class).putExtra("file_path", src.getPath());
        final ImageCropActivity a = Robolectric.buildActivity(ImageCropActivity.class, intent).setup().get();
        TestSupport.waitUntil(() -> ((ClipSquareImageView) a.findViewById(R.id.clipSquareIV)).getDrawable() != null);
        return a;
    }

    @Test
    public void doneReturnsTheSquareJpegItWrote() throws Exception {
        ImageCropActivity a = open();
        a.findViewById(R.id.doneBtn).performClick();
        ShadowActivity sa = shadowOf(a);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, sa.getResultCode());
        String path = sa.getResultIntent().getStringExtra("path");
        // The result name is the source name with _cropped added and the .png ending kept. The
        // next lines check, by the FF D8 start marker, that the bytes are JPEG.
        assertTrue(path, path.endsWith("/photo_cropped.png"));
        byte[] jpeg = Files.readAllBytes(new File(path).toPath());
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        Bitmap crop = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The crop must be square and wider than 100. The centre red channel only has to exceed
        // 200, because JPEG encoding shifts colours slightly.
        assertTrue(crop.getWidth() > 100);
        assertEquals(crop.getWidth(), crop.getHeight());
        assertTrue(Color.red(crop.getPixel(crop.getWidth() / 2, crop.getHeight() / 2)) > 200);
    }

    @Test
    public void cancelReturnsWithoutAPath() throws Exception {
        ImageCropActivity a = open();
        a.findViewById(R.id.cancelBtn).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        // A cancel leaves no result intent at all, rather than an intent without a path.
        assertNull(shadowOf(a).getResultIntent());
    }
}
