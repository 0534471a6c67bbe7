/*
 * Shows a download-failure notice using the layout shared with PrinterDownSuccessDialog. The
 * continue button is hidden, so close is the only way out, and outside touches do not cancel the
 * dialog.
 */
package com.velralio.ar.marker.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velralio.ar.printer.R;
import com.velralio.utils.Utils;

public class PrinterDownFailDialog extends Dialog {
    private Context mContext;
    private Handler mHandler;
    private Button close_btn;
    private Button continue_btn;
    private TextView msg_text;

    public PrinterDownFailDialog(Context context, int theme, Handler handler) {
        super(context, theme);
        mContext = context;
        mHandler = handler;

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_printerdownsuccess);
        this.setCanceledOnTouchOutside(false);
        continue_btn = (Button)findViewById(R.id.continue_btn);
        close_btn = (Button)findViewById(R.id.close_btn);
        continue_btn.setVisibility(View.GONE);
        close_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Sends HANDLE_DOWNLOAD_18, the code that the success dialog's continue and back
                // actions also use, but without a printerPath bundle, so the handler gets no path
                // here.
                Message msg = mHandler.obtainMessage(Utils.HANDLE_DOWNLOAD_18);
                mHandler.sendMessage(msg);
                dismiss();
            }
        });
    }

}
