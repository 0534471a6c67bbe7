/*
 * Fills a grid with image cells from a list of drawable resource ids. Each position shows the id
 * at that index, and its item id is the position itself. setData makes the grid use the caller's
 * list object, and until it is called the grid is empty.
 */
package com.velralio.ar.marker.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Cube size keypad: one cell per drawable id of the list, in list order.
 */
public class GridAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<Integer> templist = new ArrayList<Integer>();

	public GridAdapter(Context context) {
		mContext = context;
	}

	public void setData(ArrayList<Integer> list) {
		templist = list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView cell;
		// A recycled cell is reused and only its image is set again, so a new ImageView is made
		// only when the grid hands none back.
		if (convertView == null) {
			cell = new ImageView(mContext);
		} else {
			cell = (ImageView) convertView;
		}
		cell.setImageResource(templist.get(position));
		return cell;
	}
}
