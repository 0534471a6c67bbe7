/*
 * Adapter that shows each string of a list as one button, marking the button at a chosen index
 * with the selected background. Every button shares a single click listener. Each button's
 * position is stored as its tag, so that listener can tell which row was clicked.
 */
package com.velralio.ar.marker.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.velralio.ar.printer.R;

import java.util.ArrayList;

public class SpinnerAp extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<String> templist;
	private int mPosition;
	private View.OnClickListener clicked;

	public SpinnerAp(Context context, ArrayList<String> list) {

		mInflater = LayoutInflater.from(context);
		templist=list;
	}
	/**
	 * Only stores the highlighted index and the listener, without calling notifyDataSetChanged, so
	 * the caller must refresh the list before the new highlight or listener shows on screen.
	 */
	public void setData(int _mPosition, View.OnClickListener _clicked) {
		mPosition = _mPosition;
		clicked = _clicked;
	}

	@Override
	public int getCount() {
		return templist.size();
	}

	@Override
	public Object getItem(int position) {
		return templist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewhold;
		// The holder is built once per inflated row and kept in the view's tag, so recycled rows
		// skip findViewById.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.languageitem, null);
			viewhold = new ViewHolder();
			viewhold.partschoose = (Button) convertView
					.findViewById(R.id.lang_item);
			convertView.setTag(viewhold);
		} else {
			viewhold = (ViewHolder) convertView.getTag();
		}
		viewhold.partschoose.setText(templist.get(position));
		// Both branches set a background because a recycled button may still carry the highlight
		// from the row it showed before.
		if (position == mPosition) {
			viewhold.partschoose
					.setBackgroundResource(R.drawable.list_bg_select);
		} else {
			viewhold.partschoose
					.setBackgroundResource(R.drawable.list_bg_normal);
		}
		// The listener reads this tag to find the row, since all buttons share one listener.
		viewhold.partschoose.setTag(position);
		viewhold.partschoose.setOnClickListener(clicked);
		return convertView;
	}

	class ViewHolder {
		Button partschoose;
	}

}
