/*
 * Shows a dismissable grid over an InnerModel list passed in by the caller and reports the pick to
 * an OptionsChooseListener. The constructor restores the last chosen index from "inner_item". When
 * the constructor flag is 0, entries whose inner flag parses to 1 are disabled, dimmed and never
 * checked. A click calls chooseInner or chooseNoInner, commits the index, redraws and dismisses.
 */
package com.velralio.ar.marker.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralio.ar.marker.listener.OptionsChooseListener;
import com.velralio.ar.marker.model.InnerModel;
import com.velralio.ar.printer.R;
import com.velralio.utils.Utils;

import java.util.ArrayList;

public class InnerSelectDialog extends Dialog {

	private GridView is_grid;
	private int pos = 0;
	/**
	 * Only 0 turns on the disabling of entries whose inner flag is "1"; any other value leaves
	 * every entry enabled.
	 */
	private int flag = 0;
	ArrayList<InnerModel> innermlist = new ArrayList<InnerModel>();
	private Context mContext;
	private OptionsChooseListener listener;
	MyGridAdapter mgAdapter;
	SharedPreferences sp;
	SharedPreferences.Editor editor;
	int adfSize;

	@SuppressLint("CommitPrefEdits")
	public InnerSelectDialog(Context context, int theme,
                             OptionsChooseListener ocListener, ArrayList<InnerModel> innermlist, int flag) {
		super(context, theme);
		this.mContext = context;
		this.listener = ocListener;
		this.flag=flag;
		// The caller's list is kept by reference, so changes the caller makes later show up on the
		// next redraw.
		this.innermlist = innermlist;

		sp=mContext.getSharedPreferences(Utils.SP_Name, Context.MODE_PRIVATE);
		editor = sp.edit();
		// The restored index may point past the end of a shorter list; such an index checks no
		// cell.
		pos=sp.getInt("inner_item", 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.innerselect);
		setCanceledOnTouchOutside(true);
		is_grid = (GridView) findViewById(R.id.is_grid);
		mgAdapter = new MyGridAdapter();
		is_grid.setAdapter(mgAdapter);
		is_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				pos = position;

				// Entry 0 counts as a real choice only when its type is 6; any other type is
				// reported as no inner.
				if(pos == 0){
				    InnerModel fm = innermlist.get(0);
				    if(fm.getInnerType() == 6){
                        listener.chooseInner(fm);
                    }else {
                        listener.chooseNoInner();
                    }
				}else{
					InnerModel fm = innermlist.get(pos);
					listener.chooseInner(fm);
				}
				// Committing before dismiss lets the next dialog restore this selection.
				editor.putInt("inner_item", pos).commit();
				mgAdapter.notifyDataSetChanged();
				dismiss();
			}
		});
	}

	public ArrayList<InnerModel> getInnerModelList(){
		return innermlist;
	}

	class MyGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return innermlist.size();
		}

		@Override
		public Object getItem(int position) {

			return innermlist.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		/**
		 * GridView does not deliver item clicks for disabled positions, so these entries can't be
		 * chosen. The inner flag has to be an integer string, otherwise parseInt throws
		 * NumberFormatException.
		 */
		@Override
		public boolean isEnabled(int position) {
			if (flag == 0) {
				if (Integer.parseInt(innermlist.get(position).getInnerFlag()) == 1) {
					return false;
				}
			}
			return true;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewhold = null;
			if(convertView == null){
				convertView = View.inflate(mContext, R.layout.innerselectitem, null);
				viewhold = new ViewHolder();
				viewhold.item_is_image = (ImageView) convertView.findViewById(R.id.item_is_image);
				viewhold.item_is_choose = (ImageView) convertView.findViewById(R.id.item_is_choose);
				viewhold.item_is_text = (TextView) convertView.findViewById(R.id.item_is_text);
				convertView.setTag(viewhold);
			}else{
				viewhold = (ViewHolder) convertView.getTag();
			}
			String innerimagepath = innermlist.get(position).getInnerImage();
			// "no" selects the built-in placeholder. Any other value is a file name under the
			// app's files directory, and decodeFile yields null when it can't read it, which
			// leaves the image empty.
			if(innerimagepath.equals("no")){
				viewhold.item_is_image.setImageResource(R.drawable.no_bank);
			}else{
				Bitmap bm = BitmapFactory.decodeFile(mContext.getFilesDir().getPath()+"/"+innerimagepath);
				viewhold.item_is_image.setImageBitmap(bm);
			}
			if(pos == position){
				viewhold.item_is_choose.setVisibility(View.VISIBLE);
			}else{
				viewhold.item_is_choose.setVisibility(View.GONE);
			}
			// A disabled entry is drawn at 30% opacity and its check mark is hidden even when it
			// is the stored choice.
			if(flag == 0 && Integer.parseInt(innermlist.get(position).getInnerFlag()) == 1) {
				convertView.setAlpha(0.3f);
				if (viewhold.item_is_choose.getVisibility() == View.VISIBLE) {
					viewhold.item_is_choose.setVisibility(View.GONE);
				}
			} else {
				convertView.setAlpha(1.0f);
			}
			if(flag == 0){
				// If the stored choice is disabled, the selection falls back to index 0 and that
				// choice is persisted. A stored index beyond a shorter list marks nothing.
				if(pos < innermlist.size() && Integer.parseInt(innermlist.get(pos).getInnerFlag()) == 1 && position ==0){
					viewhold.item_is_choose.setVisibility(View.VISIBLE);
					editor.putInt("inner_item", 0).commit();
				}
			}
			String inner_name = "";
			// Types 0, 1, 2 and 5 format the capacity into their string, for example capacity 250
			// filled into innertype_0. Types 3 and 4 use fixed labels, and type 6 or any unknown
			// type shows inner_no.
			if(innermlist.get(position).getInnerType() == 0) {
				inner_name = String.format(mContext.getString(R.string.innertype_0),innermlist.get(position).getInnerCapacity());
			}else if (innermlist.get(position).getInnerType() == 1) {
				inner_name = String.format(mContext.getString(R.string.innertype_1),innermlist.get(position).getInnerCapacity());
			}else if (innermlist.get(position).getInnerType() == 2) {
				inner_name = String.format(mContext.getString(R.string.innertype_2),innermlist.get(position).getInnerCapacity());
			}else if (innermlist.get(position).getInnerType() == 3) {
				inner_name = mContext.getResources().getString(R.string.innertype_3);
			}else if (innermlist.get(position).getInnerType() == 4) {
				inner_name = mContext.getResources().getString(R.string.innertype_4);
			}else if (innermlist.get(position).getInnerType() == 5) {
				inner_name = String.format(mContext.getString(R.string.innertype_5),innermlist.get(position).getInnerCapacity());
			}else if (innermlist.get(position).getInnerType() == 6) {
				inner_name = mContext.getString(R.string.inner_no);
			}else{
				inner_name = mContext.getString(R.string.inner_no);
			}
			viewhold.item_is_text.setText(inner_name);
			return convertView;
		}

		class ViewHolder {
			ImageView item_is_image;
			ImageView item_is_choose;
			TextView item_is_text;
		}
	}
}
