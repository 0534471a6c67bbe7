/*
 * Shows a fixed success message, then turns the user's answer into a Handler message and dismisses
 * itself. Each message carries mPath in a Bundle under the key "printerPath". The back key and the
 * continue button both post Utils.HANDLE_DOWNLOAD_18, and the close button posts what 20. All
 * three build the same Bundle, so the receiving handler can tell the choices apart only by the
 * message's what value. Touching outside the dialog does not close it.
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

public class PrinterDownSuccessNDialog extends Dialog {

    private Context mContext;
    /**
     * Must be non-null: every exit path calls obtainMessage on it, so a null handler throws on the
     * first button press or back key.
     */
    private Handler mHandler;
    /**
     * Copied into every outgoing message unchanged; a null path travels as a null string in the
     * Bundle.
     */
    private String mPath;

    private TextView msg_text;
    private TextView msg_notthis;
    private Button close_btn;
    private Button continue_btn;

    public PrinterDownSuccessNDialog(Context context, int theme, Handler handler, String mPath) {
        super(context, theme);
        this.mContext = context;
        this.mHandler = handler;
        this.mPath = mPath;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_printerdownsuccessn);
        // Closing by an outside touch would post no message at all, so it is turned off.
        setCanceledOnTouchOutside(false);
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key so the default cancel never runs; any other
                // key returns false and keeps its normal handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Back is handled exactly like the continue button: same what value, same
                    // Bundle.
                    Message msg = mHandler.obtainMessage(Utils.HANDLE_DOWNLOAD_18);
                    Bundle bundle = new Bundle();
                    bundle.putString("printerPath", mPath);
                    msg.setData(bundle);
                    mHandler.sendMessage(msg);
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        msg_text = (TextView) findViewById(R.id.msg_text);
        msg_text.setText(mContext.getString(R.string.dialog_down_success_msg));
        msg_notthis = (TextView) findViewById(R.id.msg_notthis);
        close_btn = (Button) findViewById(R.id.close_btn);
        continue_btn = (Button) findViewById(R.id.continue_btn);

        close_btn.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the literal what value 20 rather than a Utils constant, so the receiving
                // handler must match that number.
                Message msg = mHandler.obtainMessage(20);
                Bundle bundle = new Bundle();
                bundle.putString("printerPath", mPath);
                msg.setData(bundle);
                mHandler.sendMessage(msg);
                // sendMessage only queues the message, so the handler runs it after this click
                // returns, by which time the dialog is already dismissed.
                dismiss();
            }
        });

        continue_btn.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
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
