/*
 * Saves three crashes: two with the same exception and message, and one with another. It then
 * expects two .crashlog files in the log folder, one per distinct stack. The first line of each
 * file holds how many times that stack was saved.
 */
package com.selvador.doctor.common.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.netease.nim.uikit.common.util.storage.StorageType;
import com.netease.nim.uikit.common.util.storage.StorageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/** A crash is kept once per distinct stack in the IM log folder; the same crash again raises its count. */
@RunWith(RobolectricTestRunner.class)
public class CrashSaverTest {

    @Test
    public void savesOneLogPerStackAndCountsRepeats() throws Exception {
        // Marks external storage as mounted before any save, so the save has a mounted volume for
        // the log folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Both exceptions are constructed on the same source line inside the loop, so their stack
        // traces match and they count as one crash.
        for (int i = 0; i < 2; i++) {
            CrashSaver.save(RuntimeEnvironment.getApplication(), new IllegalStateException("同一处崩溃"), true);
        }
        CrashSaver.save(RuntimeEnvironment.getApplication(), new NullPointerException("另一处崩溃"), true);

        File[] logs = new File(StorageUtil.getDirectoryByDirType(StorageType.TYPE_LOG)).listFiles();
        assertEquals(2, logs.length);
        for (File log : logs) {
            assertTrue(log.getName().endsWith(".crashlog"));
            BufferedReader reader = new BufferedReader(new FileReader(log));
            String first = reader.readLine();
            // The first line is the count, and the message appears within the next few lines. The
            // joined text is searched only to tell which file holds which crash.
            String all = first + reader.readLine() + reader.readLine() + reader.readLine() + reader.readLine() + reader.readLine();
            reader.close();
            // The repeated crash must read count:2 and the other count:1.
            assertEquals(all.contains("同一处崩溃") ? "count:2" : "count:1", first);
        }
    }
}
