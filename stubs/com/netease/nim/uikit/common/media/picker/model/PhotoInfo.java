// Stand-in for the IM UIKit's picked photo.
package com.netease.nim.uikit.common.media.picker.model;

import java.io.Serializable;

public class PhotoInfo implements Serializable {
    private final String absolutePath;
    private final long size;

    public PhotoInfo(String absolutePath, long size) {
        this.absolutePath = absolutePath;
        this.size = size;
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public String getFilePath() {
        return "file://" + absolutePath;
    }

    public long getSize() {
        return size;
    }
}
