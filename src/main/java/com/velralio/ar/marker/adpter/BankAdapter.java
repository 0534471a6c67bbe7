/*
 * Shows each string of a list as a button in an Android list. The button at the index saved under
 * "bank_item" in the shared preferences gets the selected background, and every other button gets
 * the normal one. setData must run before the list is drawn, because getView reads both the
 * preferences and the click listener that setData supplies. Each button holds its row position as
 * its tag, so one shared listener can tell which row was pressed.
 */
package com.velralio.ar.marker.adpter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.velralio.ar.printer.R;

import java.util.ArrayList;

@Deprecated
public class BankAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<String> templist;
	private View.OnClickListener clicked;
	private SharedPreferences sp;

	public BankAdapter(Context context, ArrayList<String> list) {
		mInflater = LayoutInflater.from(context);
		templist = list;
	}
	public void setData(SharedPreferences _sp, View.OnClickListener _clicked) {
		sp = _sp;
		clicked = _clicked;
	}

	public int getCount() {
		return templist.size();
	}

	public Object getItem(int position) {
		return templist.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		 ViewHolder viewhold; 
		 if(convertView == null) { 
			 convertView = mInflater.inflate(R.layout.bankitem,null); 
			 viewhold = new ViewHolder(); 
			 viewhold.partschoose = (Button)convertView.findViewById(R.id.bank_item); 
		     convertView.setTag(viewhold); 
		 } else { 
			 viewhold = (ViewHolder) convertView.getTag(); 
		 }
		viewhold.partschoose.setText(templist.get(position));
		// With no saved value, the default 0 highlights the first row.
		if (position == sp.getInt("bank_item", 0)) {
			viewhold.partschoose.setBackgroundResource(R.drawable.list_bg_select);
		} else {
			viewhold.partschoose.setBackgroundResource(R.drawable.list_bg_normal);
		}
		viewhold.partschoose.setTag(position);
		viewhold.partschoose.setOnClickListener(clicked);
		return convertView;
	}

	class ViewHolder {
		Button partschoose;
	}
}
