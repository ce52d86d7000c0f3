// Stand-in for the IM SDK's file storage: upload copies the file into a local folder and answers its
// file URL (404 if the file is missing).
package com.netease.nimlib.sdk.nos;

import android.net.Uri;

import com.netease.nimlib.ImStore;
import com.netease.nimlib.MemoryFuture;
import com.netease.nimlib.sdk.AbortableFuture;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class NosService {
    public AbortableFuture<String> upload(File file, String mimeType) {
        if (ImStore.context == null || file == null || !file.isFile()) {
            return new MemoryFuture<>(404, null);
        }
        File dir = new File(ImStore.context.getFilesDir(), "nos");
        dir.mkdirs();
        String name = file.getName();
        File dest = new File(dir, ImStore.nextId() + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : ""));
        try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } catch (Exception e) {
            return new MemoryFuture<>(500, null);
        }
        return new MemoryFuture<>(200, Uri.fromFile(dest).toString());
    }
}
