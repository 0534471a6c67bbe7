/*
 * Copies a raw PDF resource to a file path on a background thread and, if the copy worked, opens
 * it on the UI thread through the intent from Utils.getPdfFileIntent. pdfPath is set in
 * doInBackground and read in onPostExecute, so each instance serves one execute.
 */
package com.velralio.ar.printer;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.velralio.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a marker PDF from res/raw to a file, then opens it. execute(rawId, path) copies the raw
 * resource rawId; execute(path) copies R.raw.ricoh_marker_en.
 */
public class CopyPdfAsy extends AsyncTask<String, Void, Boolean> {
	private Context mContext;
	private String pdfPath;

	public CopyPdfAsy(Context context) {
		mContext = context;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		int rawId = R.raw.ricoh_marker_en;
		// With two parameters the first is the raw resource id as decimal text and the last is the
		// path; with one parameter the default resource is kept.
		if (params.length > 1) {
			rawId = Integer.parseInt(params[0]);
		}
		pdfPath = params[params.length - 1];
		File file = new File(pdfPath);
		try {
			file.getParentFile().mkdirs();
			InputStream is = mContext.getResources().openRawResource(rawId);
			OutputStream os = new FileOutputStream(file);
			byte[] buffer = new byte[2048];
			int ac;
			while ((ac = is.read(buffer)) >= 0) {
				os.write(buffer, 0, ac);
			}
			os.close();
			is.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// On a failed copy the partial file is removed, so no truncated PDF stays at the path,
			// and false stops onPostExecute from opening anything.
			file.delete();
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (result) {
			try {
				Intent intent = Utils.getPdfFileIntent(pdfPath);
				mContext.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
