/* Stand-in for xUtils 2's BitmapUtils (not served): hands the loading on to Universal Image Loader. */
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class BitmapUtils {
    private boolean paused;

    /**
     * Both cache arguments are ignored here, unlike xUtils, which builds its caches from them.
     */
    public BitmapUtils(Context context, String diskCachePath, int memoryCacheSize) {
    }

    public void display(ImageView view, String uri) {
        ImageLoader.getInstance().displayImage(uri, view);
    }

    public void closeCache() {
        ImageLoader.getInstance().clearMemoryCache();
    }

    public boolean isPaused() {
        return paused;
    }

    public void pause() {
        paused = true;
        ImageLoader.getInstance().pause();
    }

    public void resume() {
        paused = false;
        ImageLoader.getInstance().resume();
    }
}
