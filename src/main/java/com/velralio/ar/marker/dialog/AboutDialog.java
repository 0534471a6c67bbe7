/*
 * Dialog whose first button opens a marker PDF on shared storage, and whose second button closes
 * the dialog. If the PDF is not there yet, CopyPdfAsy is started to write it to that path instead
 * of opening it.
 */
package com.velralio.ar.marker.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.velralio.ar.printer.CopyPdfAsy;
import com.velralio.ar.printer.R;
import com.velralio.utils.Utils;

import java.io.File;

public class AboutDialog extends Dialog{
	private Button about_getmarker,about_close_btn;
	private Context mContext;

	public AboutDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_about);
		setCanceledOnTouchOutside(true);
		about_getmarker = (Button) findViewById(R.id.about_getmarker);
		about_close_btn = (Button) findViewById(R.id.about_close_btn);

		about_getmarker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String pdfPath;//PDF文件的绝对路径
				// Uses the external storage root when it is mounted, and otherwise a fixed
				// fallback path, so both branches produce an absolute file path.
				if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
					pdfPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/RICOH_Marker.pdf";//保存sd的路径
				}else{
					pdfPath = "/storage/emmc/RICOH_Marker.pdf";
				}
				File f = new File(pdfPath);
				// A missing file only starts the asynchronous copy, so this click does not open
				// the PDF. An existing file is opened through the viewer intent built by Utils.
				if(!f.exists()){
					new CopyPdfAsy(mContext).execute(pdfPath);
				}else{
					Intent intent;
					// Errors from building or starting the intent are only logged, so a device
					// with no PDF viewer leaves the dialog open rather than crashing.
					try {
						intent = Utils.getPdfFileIntent(pdfPath);
						mContext.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The toast shows on both branches, whether the file is being copied or opened.
				Toast.makeText(mContext, R.string.pdfshow, Toast.LENGTH_LONG).show();
			}
		});

		about_close_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
