/*
 * Writes a crash report into the log storage area and groups identical crashes into one file. The
 * file name is an MD5 of the stack trace, causes included, with parenthesized source positions
 * removed. If that file already exists, the count on its first line is read and bumped, the old
 * file is deleted, and a fresh CrashSnapshot is written with the new count. Nothing is written
 * when there is no external storage, and IO errors are only printed.
 */
package com.selvador.doctor.common.app;

import android.content.Context;
import android.text.TextUtils;

import com.netease.nim.uikit.common.util.storage.StorageType;
import com.netease.nim.uikit.common.util.storage.StorageUtil;
import com.netease.nim.uikit.common.util.string.MD5;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 保存崩溃信息
 */
class CrashSaver {
    public static final void save(Context context, Throwable throwable, boolean uncaught) {
        // Returns silently when no external storage is available, so nothing is saved.
        if (!StorageUtil.isExternalStorageExist()) {
            return;
        }
        String stackInfo = getStackTrace(throwable);
        // The regex strips every (...) group, such as (MainActivity.java:42), so the same crash at
        // a shifted line number still maps to the same file name.
        String logName = MD5.getStringMD5(stackInfo.replaceAll("\\([^\\(]*\\)", ""));
        if (TextUtils.isEmpty(logName)) {
            return;
        }
        SimpleDateFormat yyyymmddHhmmss = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateTime = yyyymmddHhmmss.format(new Date());
        BufferedWriter bw = null;
        try {
            //log同名则替换
            int count = 1;
            File file = new File(StorageUtil.getWritePath(logName + ".crashlog", StorageType.TYPE_LOG));
            File parentDir = file.getParentFile();
            if (!parentDir.exists()) {
                parentDir.mkdirs();
            }
            // For a first line such as count:3, the value is parsed and incremented to 4. Without
            // the count prefix or the colon, count stays 1. A non-numeric value, or an empty file
            // where readLine returns null, throws an exception that is caught, also leaving count
            // at 1.
            if (file.exists()) {
                LineNumberReader lr = null;
                try {
                    lr = new LineNumberReader(new FileReader(file));
                    String firstLine = lr.readLine();
                    if (firstLine.startsWith("count")) {
                        int index = firstLine.indexOf(":");
                        if (index != -1) {
                            String numString = firstLine.substring(index + 1);
                            if (numString != null) {
                                count = Integer.parseInt(numString.trim());
                            }
                            count++;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (lr != null) {
                        try {
                            lr.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The old log is deleted, so only the latest snapshot remains, carrying the
                // running count; the append-mode writer below then starts on an empty file.
                file.delete();
            }
            file.createNewFile();
            bw = new BufferedWriter(new FileWriter(file, true));
            bw.append(CrashSnapshot.snapshot(context, uncaught, dateTime, stackInfo, count));
            bw.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Prints the throwable and then each cause in its chain into one string. Returns an empty
     * string if printing fails.
     */
    private static String getStackTrace(Throwable throwable) {
        Writer writer = null;
        PrintWriter printWriter = null;
        String stackTrace = "";
        try {
            writer = new StringWriter();
            printWriter = new PrintWriter(writer);
            throwable.printStackTrace(printWriter);
            Throwable cause = throwable.getCause();
            while (cause != null) {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }
            stackTrace = writer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (printWriter != null) {
                printWriter.close();
            }
        }
        return stackTrace;
    }
}
