/*
 * Writes a small PNG into the public Pictures folder so the album has one photo, then asks
 * PhotoUtil to pick a photo from a plain host activity. The intent it starts is replayed into a
 * real PickerAlbumActivity, where the first grid cell is tapped and done is pressed. The picker's
 * result intent is then turned back into a path by PhotoUtil.getPhotoPath, which must equal the
 * file's absolute path.
 */
package com.selvador.doctor.common.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.GridView;

import com.netease.nim.uikit.common.media.picker.activity.PickerAlbumActivity;
import com.selvador.doctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** PhotoUtil opens the album picker; the photo tapped there comes back as a path. */
@RunWith(RobolectricTestRunner.class)
public class PhotoUtilTest {

    @Test
    public void returnsPathOfPhotoPickedInAlbum() throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File photo = new File(dir, "eye.png");
        FileOutputStream out = new FileOutputStream(photo);
        // An 8 by 8 bitmap compressed as PNG, so the file is a real decodable image for the album
        // to list.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoUtil.pickPhoto(host, 9);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        // PhotoUtil must start the album picker for a result, not some other activity.
        assertEquals(PickerAlbumActivity.class.getName(), started.intent.getComponent().getClassName());

        // Built from the exact intent PhotoUtil started, so the picker runs with whatever options
        // that intent carries.
        PickerAlbumActivity picker = Robolectric.buildActivity(PickerAlbumActivity.class, started.intent).setup().get();
        GridView grid = picker.findViewById(R.id.nim_picker_grid);
        // getView makes a cell view for position 0, the only photo, to pass as the clicked view.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        picker.findViewById(R.id.nim_picker_done).performClick();

        // No real caller receives the result, so it is read from the picker's shadow.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(photo.getAbsolutePath(), PhotoUtil.getPhotoPath(result));
    }
}
