/*
 * Renders three custom widgets into bitmaps and checks their pixels or text: the wave view's fill
 * level, the round image's border width and the money view's conversion to capitals.
 */
package com.vallalor.common.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.selvador.doctor.R;
import com.vallalor.common.widget.image.BillowView;
import com.vallalor.common.widget.image.RoundImageView;
import com.vallalor.common.widget.text.MoneyTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {
    private final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Lays the view out at w×h, runs whatever is pending on the main looper, then draws it into a
     * fresh transparent bitmap.
     */
    private static Bitmap draw(View v, int w, int h) {
        v.layout(0, 0, w, h);
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    @Test
    public void wavesFillToTheirLevel() {
        assertEquals(0, draw(new BillowView(screen), 100, 200).getPixel(50, 120)); // nearly empty
        // On this 100×200 view, a quarter fill covers y 150–199. So y 180 lies in the water and y
        // 120 stays transparent, both clear of the wave edge.
        BillowView quarter = new BillowView(screen, Robolectric.buildAttributeSet().addAttribute(R.attr.bvPercentage, "0.25").build());
        Bitmap b = draw(quarter, 100, 200);
        assertEquals(0x99000000, b.getPixel(50, 180));
        assertEquals(0, b.getPixel(50, 120));
    }

    @Test
    public void roundImageBorderHasItsWidth() {
        RoundImageView v = new RoundImageView(screen, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.riv_borderWidth, "10px").addAttribute(R.attr.riv_borderColor, "#ff0000").build());
        // With a 10px border, the point two pixels below the top edge lies inside the border.
        assertEquals(Color.RED, draw(v, 100, 100).getPixel(50, 2));
    }

    @Test
    public void largeAmountsKeepTheirCents() {
        MoneyTextView v = new MoneyTextView(screen);
        v.setText("200000.01");
        assertEquals(200000.01, v.getMoney(), 0);
        assertEquals("贰拾万元零壹分", v.getText().toString());
    }
}
