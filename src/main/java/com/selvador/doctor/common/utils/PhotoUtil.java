/*
 * Opens the album picker screen for a result, then pulls the chosen image's file path out of the
 * returned Intent.
 */
package com.selvador.doctor.common.utils;

import android.app.Activity;
import android.content.Intent;

import com.netease.nim.uikit.common.media.picker.activity.PickerAlbumActivity;
import com.netease.nim.uikit.common.media.picker.model.PhotoInfo;
import com.netease.nim.uikit.common.media.picker.model.PickerContract;

import java.util.List;

public class PhotoUtil {

  private static final int IMAGE_MAX_NUM = 1;

  public static void pickPhoto(Activity activity, int requestCode) {
    Intent intent = new Intent(activity, PickerAlbumActivity.class);
    intent.putExtra("muti_select_mode", true);
    if (IMAGE_MAX_NUM > 0) {
      // Because the limit is 1, the user can still pick only a single image, even in multi-select
      // mode.
      intent.putExtra("muti_select_size_limit", IMAGE_MAX_NUM);
    }
    intent.putExtra("support_original", false);
    activity.startActivityForResult(intent, requestCode);
  }

  public static String getPhotoPath(Intent data) {
    List<PhotoInfo> list = PickerContract.getPhotos(data);
    String path = null;
    if (list != null)
      path = list.get(0).getAbsolutePath();
    return path;
  }
}
