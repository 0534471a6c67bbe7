/*
 * Announces a finished download by showing the given name before a success message, and reports
 * the user's choice to the caller's handler. Close sends HANDLE_DOWNLOAD_17, while continue and
 * the back key send HANDLE_DOWNLOAD_18. Each of these messages carries the stored path under
 * "printerPath", and the dialog then dismisses itself. Outside touches do not cancel it.
 */
package com.velralio.ar.marker.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velralio.ar.printer.R;
import com.velralio.utils.Utils;

public class PrinterDownSuccessDialog extends Dialog {
    private Context mContext;
    private TextView msg_text;
    private Handler mHandler;
    private String mPath;
    private String mName;
    private Button close_btn;
    private Button continue_btn;
    public PrinterDownSuccessDialog(Context context, int theme, Handler handler, String path, String name) {
        super(context, theme);
        mContext = context;
        mHandler = handler;
        mPath = path;
        mName = name;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_printerdownsuccess);
        this.setCanceledOnTouchOutside(false);
        // Handles the back key here instead of the default cancel: it reports the same code as
        // continue, and returning true consumes the key. Other keys return false and keep their
        // default handling.
        this.setOnKeyListener(new OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean flag = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    Message msg = mHandler.obtainMessage(Utils.HANDLE_DOWNLOAD_18);
                    Bundle bundle = new Bundle();
                    bundle.putString("printerPath", mPath);
                    msg.setData(bundle);
                    mHandler.sendMessage(msg);
                    dismiss();
                    flag = true;
                }
                return flag;
            }
        });
        msg_text = (TextView)findViewById(R.id.msg_text);
        // The name is followed by a space and the localized success message.
        msg_text.setText(mName + " " + mContext.getString(R.string.dialog_down_success_msg));
        close_btn = (Button)findViewById(R.id.close_btn);
        continue_btn = (Button)findViewById(R.id.continue_btn);
        // Close reports HANDLE_DOWNLOAD_17 with the path, the only place this dialog sends that
        // code.
        close_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Message msg = mHandler.obtainMessage(Utils.HANDLE_DOWNLOAD_17);
                Bundle bundle = new Bundle();
                bundle.putString("printerPath", mPath);
                msg.setData(bundle);
                mHandler.sendMessage(msg);
                dismiss();
            }
        });

        continue_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Message msg = mHandler.obtainMessage(Utils.HANDLE_DOWNLOAD_18);
                Bundle bundle = new Bundle();
                bundle.putString("printerPath", mPath);
                msg.setData(bundle);
                mHandler.sendMessage(msg);
                dismiss();
            }
        });
    }
}
