package com.briravia.jupitor.lazylist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images by URL off the main thread, keeps them in memory by URL, and shows each in the
 * ImageView last bound to that URL.
 */
public class ImageLoader {

	/**
	 * Written from pool threads and read on the main thread. ConcurrentHashMap rejects null keys,
	 * so url must not be null. A failed load is never stored.
	 */
	private final Map<String, Bitmap> memoryCache = new ConcurrentHashMap<String, Bitmap>();
	// Touched on the main thread only: the URL each view was last bound to.
	private final Map<ImageView, String> imageViews = new WeakHashMap<ImageView, String>();
	/**
	 * At most five downloads run at once; further ones wait in the queue.
	 */
	private final ExecutorService executorService = Executors.newFixedThreadPool(5);
	private final Handler handler;

	public ImageLoader(Context context) {
		// Posting through the main looper keeps setImageBitmap on the UI thread.
		handler = new Handler(context.getMainLooper());
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		// The binding is recorded before the cache check, so a pending download for this view's
		// earlier URL sees the rebind and skips it.
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		// Clears any image of a recycled view, so the placeholder shows until this one arrives.
		imageView.setImageDrawable(null);
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = download(url);
				// A failure is not cached, so the next call for this URL tries again and the view
				// keeps the placeholder.
				if (loaded == null) {
					return;
				}
				memoryCache.put(url, loaded);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The view may have been rebound to another URL meanwhile.
						if (url.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		});
	}

	private Bitmap download(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try (InputStream in = conn.getInputStream()) {
				// Gives null when the body is not a decodable image, which is handled the same as
				// a failed connection.
				return BitmapFactory.decodeStream(in);
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			Log.e("ImageLoader", "Couldn't load " + url, e);
			return null;
		}
	}
}
