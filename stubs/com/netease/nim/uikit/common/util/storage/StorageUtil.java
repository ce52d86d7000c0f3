// Stand-in for the IM UIKit's storage helper: folders under <app external files>/nim/ (internal
// files when there is no external storage).
package com.netease.nim.uikit.common.util.storage;

import android.content.Context;
import android.os.Environment;

import com.netease.nim.uikit.NimUIKit;

import java.io.File;

public class StorageUtil {
    public static boolean isExternalStorageExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getDirectoryByDirType(StorageType type) {
        Context context = NimUIKit.getContext();
        File base = isExternalStorageExist() ? context.getExternalFilesDir(null) : null;
        File dir = new File(new File(base != null ? base : context.getFilesDir(), "nim"), type.getStoragePath());
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }

    public static String getWritePath(String fileName, StorageType type) {
        return getDirectoryByDirType(type) + fileName;
    }
}
