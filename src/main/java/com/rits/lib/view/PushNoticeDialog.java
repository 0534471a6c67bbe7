/*
 * Builds a modal notice from one inflated layout: the constructor finds the title, the content
 * text, three buttons and two button rows, and the type argument picks which row is visible.
 * Callers set the text and click listeners, then call show; the window closes only through
 * dismiss, since the dialog is not cancelable.
 */
package com.rits.lib.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.ar.printer.R;

/**
 * Wraps a non-cancelable Dialog. The type passed in chooses which button row is visible: 0 shows
 * line1, 1 shows line2, and any other value leaves the layout defaults.
 */
public class PushNoticeDialog {
	protected Context context;
	private Dialog dlg;

	View rootView;
	private Button button_cancel;
	private Button button_exit;
	private Button button_ok;
	private TextView content;
	private TextView title;
	private LinearLayout line1;
	private LinearLayout line2;

	public PushNoticeDialog(Context context,int type) {
		this.context = context;
		dlg = new Dialog(context, R.style.mdialog);
		// Back presses and touches outside the window do not close it, so a visible button row
		// needs a listener that calls dismiss.
		dlg.setCancelable(false);
		rootView = LayoutInflater.from(context).inflate(
				R.layout.push_dialog_layout, null);
		content = (TextView) rootView.findViewById(R.id.content);
		title = (TextView) rootView.findViewById(R.id.title);
		button_cancel = (Button) rootView.findViewById(R.id.btn_cancel);
		button_exit = (Button) rootView.findViewById(R.id.btn_exit);
		button_ok = (Button) rootView.findViewById(R.id.btn_ok);
		line1 = (LinearLayout) rootView.findViewById(R.id.line1);
		line2 = (LinearLayout) rootView.findViewById(R.id.line2);
		if(type==0){
			line1.setVisibility(View.VISIBLE);
			line2.setVisibility(View.GONE);
		}else if(type==1){
			line1.setVisibility(View.GONE);
			line2.setVisibility(View.VISIBLE);
		}
		dlg.setContentView(rootView);
	}

	public void setTitle(String str) {
		title.setText(str);
	}

	public void setContent(String str) {
		content.setText(str);
	}

	/**
	 * Each setter replaces the button's previous listener; a click runs only that listener and
	 * leaves the dialog open.
	 */
	public void setOnCancelListener(android.view.View.OnClickListener listener) {
		button_cancel.setOnClickListener(listener);
	}

	public void setOnExitListener(android.view.View.OnClickListener listener) {
		button_exit.setOnClickListener(listener);
	}

	public void setOnOkListener(android.view.View.OnClickListener listener) {
		button_ok.setOnClickListener(listener);
	}

	public void show() {
		// A null context shows nothing, and a finishing Activity is skipped because its window can
		// no longer host the dialog.
		if (context != null) {
			if (context instanceof Activity) {
				if(!((Activity)context).isFinishing()){
					dlg.show();
				}
			}else{
				dlg.show();
			}			
		}
	}

	public void dismiss() {
		// A null context is not an Activity, so it falls through to the plain dismiss.
		if (context instanceof Activity) {
			if(!((Activity)context).isFinishing()){
				dlg.dismiss();
			}
		}else{
			dlg.dismiss();
		}		
	}

	public boolean isShow() {
		return dlg.isShowing();
	}
}
