// Stand-in for the metaio SDK's AssetsManager: copies the app's assets into its files directory,
// keeping their relative paths.
package com.metaio.tools.io;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetsManager {

	public static void extractAllAssets(Context context, boolean overwrite) throws IOException {
		extract(context.getAssets(), "", context.getFilesDir(), overwrite);
	}

	// A name that opens is a file and is copied; any other name is listed as a folder. On a
	// device list("") gives the top entries, under Robolectric it gives every file path at once.
	private static void extract(AssetManager assets, String folder, File filesDir, boolean overwrite)
			throws IOException {
		String[] names = assets.list(folder);
		if (names == null)
			return;
		for (String name : names) {
			String path = folder.length() == 0 ? name : folder + "/" + name;
			InputStream in;
			try {
				in = assets.open(path);
			} catch (IOException e) {
				extract(assets, path, filesDir, overwrite);
				continue;
			}
			try {
				File file = new File(filesDir, path);
				if (overwrite || !file.exists()) {
					file.getParentFile().mkdirs();
					OutputStream out = new FileOutputStream(file);
					try {
						byte[] buffer = new byte[8192];
						int n;
						while ((n = in.read(buffer)) != -1)
							out.write(buffer, 0, n);
					} finally {
						out.close();
					}
				}
			} finally {
				in.close();
			}
		}
	}
}
