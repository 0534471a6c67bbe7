package com.velralio.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Loads images by url into ImageViews: from memory, else from filesDir/ImageCache, else from the
 * network (saved to that folder). The memory cache is only touched on the UI thread.
 */
public class TnImageCache {
	/**
	 * Null until initImageCache runs; a get before that throws.
	 */
	public static TnImageCache IMAGE_CACHE;
	private Context mContext;
	private HashMap<String, Bitmap> memoryCache = new HashMap<String, Bitmap>();

	private TnImageCache(Context context) {
		mContext = context;
	}

	public static void initImageCache(Context context) {
		// Holds the application context, so the static cache keeps no Activity alive.
		IMAGE_CACHE = new TnImageCache(context.getApplicationContext());
	}

	/**
	 * The view is tagged with its url, so a load that finishes after the view was reused for
	 * another url leaves it alone.
	 */
	public void get(String url, ImageView imageView) {
		imageView.setTag(url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			// Clears the old picture, so a reused view shows nothing stale while loading.
			imageView.setImageBitmap(null);
			// Every miss starts its own load; two misses on one url download side by side until
			// one lands in memory.
			new LoadImageAsy(url, imageView).execute();
		}
	}

	public void clear() {
		// Only memory is cleared; the files under ImageCache stay and are used by the next load.
		memoryCache.clear();
	}

	/**
	 * Stores the urls cached this run, each with its file name under ImageCache, in the
	 * preferences named name.
	 */
	public void saveDataToDb(Context context, String name) {
		SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
		// Cleared first, so the preferences hold only the urls cached this run.
		editor.clear();
		for (String url : memoryCache.keySet()) {
			editor.putString(url, getFileName(url));
		}
		editor.commit();
	}

	private String getFileName(String url) {
		return url.replace(":", "_").replace("/", "_").replace(".", "_");
	}

	class LoadImageAsy extends AsyncTask<Void, Void, Bitmap> {
		String url;
		ImageView imageView;

		LoadImageAsy(String url, ImageView imageView) {
			this.url = url;
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			// A file that exists is used as it is, with no freshness check, and no network call is
			// made.
			File file = new File(mContext.getFilesDir().getPath() + File.separator + "ImageCache"
					+ File.separator + getFileName(url));
			if (!file.exists()) {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					// 10 s to connect and 10 s per read; a timeout lands in the catch and gives no
					// image.
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					// A non-200 answer saves nothing, so the next get of this url tries the
					// network again.
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						return null;
					}
					file.getParentFile().mkdirs();
					InputStream is = conn.getInputStream();
					OutputStream os = new FileOutputStream(file);
					byte[] buffer = new byte[2048];
					int ac;
					while ((ac = is.read(buffer)) >= 0) {
						os.write(buffer, 0, ac);
					}
					os.close();
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
					// Removes a partial download, so it is not decoded as a cached file later.
					file.delete();
					return null;
				}
			}
			// Null when the file is not a decodable image; the file stays on disk.
			return BitmapFactory.decodeFile(file.getPath());
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// Failures are not kept in memory, so a later get retries.
			if (result == null) {
				return;
			}
			// Stored even when the view has moved on, so the next get of this url hits memory.
			memoryCache.put(url, result);
			if (url.equals(imageView.getTag())) {
				imageView.setImageBitmap(result);
			}
		}
	}
}
