// Stand-in for the IM UIKit's album picker result: the picked photos and the "original" flag.
package com.netease.nim.uikit.common.media.picker.model;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class PickerContract {
    public static final String PHOTO_LIST = "photo_list";
    public static final String IS_ORIGINAL = "is_original";

    public static Intent makeDataIntent(List<PhotoInfo> photos, boolean isOriginal) {
        Intent intent = new Intent();
        intent.putExtra(PHOTO_LIST, new ArrayList<>(photos));
        intent.putExtra(IS_ORIGINAL, isOriginal);
        return intent;
    }

    @SuppressWarnings("unchecked")
    public static List<PhotoInfo> getPhotos(Intent data) {
        return data == null ? null : (List<PhotoInfo>) data.getSerializableExtra(PHOTO_LIST);
    }
}
