/*
 * Two storage helpers: the free space of the internal files directory in whole megabytes, and
 * reading an asset file as UTF-8 text.
 */
package com.selvador.doctor.common.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

    /**
     * 内部存储剩余空间(MB)
     */
    public static long getStoreSize(Context context) {
        // Integer division rounds down, so 1.9 MB of usable space reports as 1.
        return context.getFilesDir().getUsableSpace() / (1024 * 1024);
    }

    /**
     * 读取assets下的文本文件，失败返回null
     */
    public static String getFromAssets(Context context, String fileName) {
        try {
            InputStream in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            // The bytes are gathered first and decoded once, so multi-byte UTF-8 characters split
            // across buffer reads stay intact.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
