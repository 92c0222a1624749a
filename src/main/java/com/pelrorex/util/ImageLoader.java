/*
 * Shows the picture at a url in an ImageView, from three sources in turn: an in-memory LRU of
 * decoded bitmaps shared by every instance, one file per url in the cache folder's images
 * directory, then an HTTP GET. Anything not in memory is loaded on a shared pool of three threads,
 * and the result is set on the main thread.
 */
package com.pelrorex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads images, keeps them in memory and in the cache folder, and sets them on ImageViews.
 */
public class ImageLoader {

	/**
	 * Static, so every ImageLoader shares one budget; sizeOf counts bytes, so the bitmaps'
	 * getByteCount totals stay within 8 × 1024 × 1024, and the least recently used are evicted
	 * first.
	 */
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);

	private final File cacheDir;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/** The url each view waits for; a reused row view takes only its latest url. */
	private final Map<ImageView, String> views = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	/** The picture each view held when first met (the layout's), shown until a load replaces it. */
	private final Map<ImageView, Drawable> defaults = new WeakHashMap<ImageView, Drawable>();

	public ImageLoader(Context context) {
		cacheDir = new File(context.getCacheDir(), "images");
		cacheDir.mkdirs();
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		views.put(imageView, url);
		if (!defaults.containsKey(imageView)) {
			defaults.put(imageView, imageView.getDrawable());
		}
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		// Puts back the view's first-seen drawable, so a reused row view does not keep the
		// previous url's picture while this one loads.
		imageView.setImageDrawable(defaults.get(imageView));
		executor.execute(new Runnable() {
			public void run() {
				final Bitmap loaded = getBitmap(url);
				if (loaded == null) {
					return;
				}
				memoryCache.put(url, loaded);
				handler.post(new Runnable() {
					public void run() {
						// If the view was handed a newer url in the meantime, it keeps that one
						// and this late result is dropped.
						if (url.equals(views.get(imageView))) {
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		});
	}

	private Bitmap getBitmap(String url) {
		// The file name is the url's hashCode in decimal, which can be negative. An existing file
		// is decoded with no network request.
		File file = new File(cacheDir, String.valueOf(url.hashCode()));
		try {
			if (!file.exists()) {
				byte[] body = Util.httpGet(url);
				if (body == null) {
					return null;
				}
				OutputStream out = new FileOutputStream(file);
				out.write(body);
				out.close();
			}
			return BitmapFactory.decodeFile(file.getPath());
		} catch (Exception e) {
			// Removes a file left by a failed step, so a later call fetches it again rather than
			// decoding it.
			file.delete();
			return null;
		}
	}
}
