/*
 * Checks the QR code flow in both directions. First, the encoder task must put a bitmap into an
 * ImageView that ZXing decodes back to the same text. Second, camera preview frames fed to the
 * scan screen must lead to the matching profile. A helper paints a code into raw NV21 bytes, as a
 * camera would deliver them.
 */
package com.selvador.doctor.qrcode;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.selvador.doctor.ProfileTestSupport;
import com.selvador.doctor.TestSupport;
import com.selvador.doctor.contact.activity.FriendInfoActivity;
import com.selvador.doctor.qrcode.decoding.EncodeTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class QRScanActivityTest {

    @Test
    public void doctorQrBitmapEncodesTheText() throws Exception {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        new EncodeTask(view, 300, 300).execute("13800000001");
        TestSupport.waitUntil(() -> view.getDrawable() != null);
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
        assertEquals("13800000001", text);
    }

    /** An NV21 preview frame showing the QR code of the text (none for null) on a white background. */
    static byte[] frame(String text, int w, int h) {
        Bitmap qr = text == null ? null : EncodeTask.encode(text, h / 2, h / 2);
        // NV21 holds w·h luma bytes followed by w·h/2 interleaved chroma bytes. Filling everything
        // with 128 leaves the chroma neutral grey; the loop then overwrites only the luma plane.
        byte[] nv21 = new byte[w * h * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // The code square has side h/2 and its top-left corner at (w/4, h/4), so a 640×480
                // preview puts it at x 160–399, y 120–359. A module is dark when the low (blue)
                // byte of its pixel is under 128. Dark and light become luma 16 and 235.
                int qx = x - w / 4, qy = y - h / 4;
                boolean dark = qr != null && qx >= 0 && qy >= 0 && qx < h / 2 && qy < h / 2 && (qr.getPixel(qx, qy) & 0xFF) < 128;
                nv21[y * w + x] = (byte) (dark ? 16 : 235);
            }
        }
        return nv21;
    }

    @Test
    public void previewFrameWithPatientCodeOpensProfile() throws Exception {
        ProfileTestSupport.signIn();
        QRScanActivity a = Robolectric.buildActivity(QRScanActivity.class).setup().get();
        Camera.Size size = a.camera.getParameters().getPreviewSize();
        // A frame with no code comes first, then one encoding 3002. The test expects the second
        // frame to open the profile of account p1002.
        shadowOf(a.camera).invokePreviewCallback(frame(null, size.width, size.height));
        shadowOf(a.camera).invokePreviewCallback(frame("3002", size.width, size.height));
        TestSupport.waitUntil(a::isFinishing);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(FriendInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("p1002", next.getStringExtra("account"));
    }
}
