/*
 * A lazily created singleton. threadCount and type take effect only on the first getInstance call
 * and are ignored afterwards. loadImage either serves a cache hit at once or queues a decode task
 * and submits a pool job. Worker threads fetch the bytes, decode them with a power-of-two sample
 * size and cache the bitmap. show then applies the result on the main thread.
 */
package com.selvador.doctor.common.imageutils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载：线程池按FIFO/LIFO顺序取任务，按控件大小采样，内存LRU缓存。
 * 结果通知setShowWebImageActivityHandler设置的Handler：what 1成功，2失败。
 */
public class ImageLoader {
	public enum Type {
		FIFO, LIFO
	}

	private static ImageLoader instance;
	private final Type type;
	private final ExecutorService pool;
	/**
	 * Tasks wait here instead of going straight to the pool, so the order is chosen when a worker
	 * runs. Each pool job polls one task, so under LIFO the most recently requested image loads
	 * first.
	 */
	private final LinkedList<Runnable> tasks = new LinkedList<>();
	private final LruCache<String, Bitmap> cache;
	private final Handler uiHandler = new Handler(Looper.getMainLooper());
	private Handler activityHandler;

	public static synchronized ImageLoader getInstance(int threadCount, Type type) {
		if (instance == null) {
			instance = new ImageLoader(threadCount, type);
		}
		return instance;
	}

	private ImageLoader(int threadCount, Type type) {
		this.type = type;
		pool = Executors.newFixedThreadPool(threadCount);
		// Capacity is one eighth of the VM heap limit in bytes, and each bitmap is weighed by
		// getByteCount. Example: a 256 MB limit gives 32 MB of cache.
		cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	public void setShowWebImageActivityHandler(Handler handler) {
		activityHandler = handler;
	}

	public void loadImage(final String path, final ImageView imageView, final boolean isFromNet) {
		// The tag records the latest path this view wants. show skips a bitmap whose path no
		// longer matches, so a reused view never displays an older request.
		imageView.setTag(path);
		Bitmap cached = cache.get(path);
		if (cached != null) {
			show(path, imageView, cached);
			return;
		}
		// Before layout the view reports a size of 0, so the screen size is used as the sampling
		// target.
		final int width = imageView.getWidth() > 0 ? imageView.getWidth() : imageView.getResources().getDisplayMetrics().widthPixels;
		final int height = imageView.getHeight() > 0 ? imageView.getHeight() : imageView.getResources().getDisplayMetrics().heightPixels;
		Runnable task = new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					// A non-200 download gives null bytes, which decode turns into null. I/O
					// errors are caught here. Either way show receives null and reports failure.
					byte[] data = isFromNet ? download(path) : read(new FileInputStream(path));
					bitmap = decode(data, width, height);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (bitmap != null) {
					// Only successful decodes are cached, so a failed path is tried again on its
					// next request.
					cache.put(path, bitmap);
				}
				show(path, imageView, bitmap);
			}
		};
		synchronized (tasks) {
			if (type == Type.FIFO) {
				tasks.addLast(task);
			} else {
				tasks.addFirst(task);
			}
		}
		// One pool job is submitted per queued task, which keeps the two counts equal. The job may
		// run a different task than the one just added.
		pool.execute(new Runnable() {
			@Override
			public void run() {
				Runnable next;
				synchronized (tasks) {
					next = tasks.poll();
				}
				if (next != null) {
					next.run();
				}
			}
		});
	}

	private void show(final String path, final ImageView imageView, final Bitmap bitmap) {
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				// Runs on the main thread because views may only be touched there. The null check
				// leaves the view unchanged when loading failed.
				if (bitmap != null && path.equals(imageView.getTag())) {
					imageView.setImageBitmap(bitmap);
				}
				// The activity handler hears every outcome for any view, including cache hits.
				if (activityHandler != null) {
					activityHandler.sendEmptyMessage(bitmap != null ? 1 : 2);
				}
			}
		});
	}

	private static byte[] download(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		try {
			// A non-200 response returns null without reading the body. The finally block
			// disconnects in both cases.
			return conn.getResponseCode() == HttpURLConnection.HTTP_OK ? read(conn.getInputStream()) : null;
		} finally {
			conn.disconnect();
		}
	}

	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	private static Bitmap decode(byte[] data, int width, int height) {
		if (data == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass only fills outWidth and outHeight, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		options.inSampleSize = 1;
		// Doubles the sample size while the halved image still covers the target in both
		// dimensions. Example: 4000x3000 into 900x700 goes from 1 to 2 (2000>=900, 1500>=700),
		// then to 4 (1000>=900, 750>=700), then stops because 500<900. The result is a 1000x750
		// decode. If the bytes are not an image, the bounds are -1, the loop never runs and the
		// final decode returns null.
		while (options.outWidth / (options.inSampleSize * 2) >= width && options.outHeight / (options.inSampleSize * 2) >= height) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}
}
