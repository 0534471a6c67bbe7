/*
 * Shows a tip with a checkbox and a button that opens a marker PDF. The checkbox state is stored
 * in the app's SharedPreferences under Utils.SP_tipsChecked. The constructor opens the preferences
 * and an editor that the listeners in onCreate share. The checkbox is loaded from the stored flag
 * when the dialog is created and written back only when the acknowledge button is pressed. The PDF
 * button picks a path on external storage. If no file exists there, it hands the path to
 * CopyPdfAsy; otherwise it opens the file through Utils.getPdfFileIntent.
 */
package com.velralio.ar.marker.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import com.velralio.ar.printer.CopyPdfAsy;
import com.velralio.ar.printer.R;
import com.velralio.utils.Utils;

import java.io.File;

// 提示弹框
@Deprecated
public class TipsDialog extends Dialog {
    private Context mContext;

    private CheckBox dialog_tips_checked;
    private Button dialog_tips_gm;
    private Button dialog_tips_know;

    SharedPreferences sp;
    /**
     * Created once for the dialog's lifetime; each write through it is committed right away.
     */
    SharedPreferences.Editor editor;

    public TipsDialog(Context context, int theme) {
        super(context, theme);

        this.mContext = context;
        sp = context.getSharedPreferences(Utils.SP_Name, Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tips);
        setCanceledOnTouchOutside(true);
        dialog_tips_checked = (CheckBox) findViewById(R.id.dialog_tips_checked);
        // Reset to false first, so the box shows the stored flag, and shows false when the key is
        // missing.
        dialog_tips_checked.setChecked(false);
        if (sp.getBoolean(Utils.SP_tipsChecked, false)) {
            dialog_tips_checked.setChecked(true);
        }
        dialog_tips_gm = (Button) findViewById(R.id.dialog_tips_gm);
        dialog_tips_know = (Button) findViewById(R.id.dialog_tips_know);

        dialog_tips_gm.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pdfPath;
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    pdfPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/RICOH_Marker.pdf";
                } else {
                    // 外部存储未挂载时使用固定路径
                    pdfPath = "/storage/emmc/RICOH_Marker.pdf";
                }
                File file = new File(pdfPath);
                if (!file.exists()) { // 文件不存在，拷贝文件
                    // CopyPdfAsy receives the same path that the open branch would use.
                    new CopyPdfAsy(mContext).execute(pdfPath);
                } else { // 文件已存在，直接打开
                    try {
                        Intent intent = Utils.getPdfFileIntent(pdfPath);
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The toast appears in both branches, after the copy has started or the open has
                // been attempted.
                Toast.makeText(mContext, R.string.pdfshow, Toast.LENGTH_LONG).show();
            }
        });

        dialog_tips_know.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This is the only place the flag is saved, so closing by outside touch or back
                // discards checkbox changes. commit writes synchronously before the dialog is
                // dismissed.
                editor.putBoolean(Utils.SP_tipsChecked, dialog_tips_checked.isChecked()).commit();
                dismiss();
            }
        });
    }
}
