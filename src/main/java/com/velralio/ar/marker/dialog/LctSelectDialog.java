/*
 * Shows a dismissable grid over an LctModel list passed in by the caller and reports the choice to
 * an OptionsChooseListener. The last chosen index is restored from "lct_item" in the constructor
 * and drawn as a check mark. Clicking cell 0 reports no LCT, and any other cell passes its model
 * to chooseLct. The index is then committed, the grid redrawn and the dialog dismissed.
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
import com.velralio.ar.marker.model.LctModel;
import com.velralio.ar.printer.R;
import com.velralio.utils.Utils;

import java.util.ArrayList;

public class LctSelectDialog extends Dialog {

	private GridView ls_grid;
	/**
	 * Index of the checked cell, restored from preferences; an index past the end of the list
	 * checks nothing.
	 */
	private int pos = 0;
	ArrayList<LctModel> lctmlist = new ArrayList<LctModel>();
	private Context mContext;
	private OptionsChooseListener listener;
	MyGridAdapter mgAdapter;
	SharedPreferences sp;
	SharedPreferences.Editor editor;
	int adfSize;

	@SuppressLint("CommitPrefEdits")
	public LctSelectDialog(Context context, int theme,
                           OptionsChooseListener lcListener, ArrayList<LctModel> lctmlist) {
		super(context, theme);
		this.mContext = context;
		this.listener = lcListener;
		// The list is held by reference, not copied; the adapter reads it on every draw.
		this.lctmlist = lctmlist;
		sp=mContext.getSharedPreferences(Utils.SP_Name, Context.MODE_PRIVATE);
		editor = sp.edit();
		pos=sp.getInt("lct_item", 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lctselect);
		setCanceledOnTouchOutside(true);
		ls_grid = (GridView) findViewById(R.id.ls_grid);
		mgAdapter = new MyGridAdapter();
		ls_grid.setAdapter(mgAdapter);
		ls_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				pos = position;

				// Cell 0 always means no LCT, whatever model sits at index 0.
				if(pos == 0){
					listener.chooseNoLct();
				}else{
					LctModel lm = lctmlist.get(pos);
					listener.chooseLct(lm);
				}
				// Saved synchronously before dismiss, so the next dialog constructed restores this
				// index.
				editor.putInt("lct_item", pos).commit();
				mgAdapter.notifyDataSetChanged();
				dismiss();
			}
		});
	}

	public ArrayList<LctModel> getLctModelList(){
		return lctmlist;
	}

	class MyGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return lctmlist.size();
		}

		@Override
		public Object getItem(int position) {

			return lctmlist.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewhold = null;
			if(convertView == null){
				convertView = View.inflate(mContext, R.layout.lctselectitem, null);
				viewhold = new ViewHolder();
				viewhold.item_ls_image = (ImageView) convertView.findViewById(R.id.item_ls_image);
				viewhold.item_ls_choose = (ImageView) convertView.findViewById(R.id.item_ls_choose);
				viewhold.item_ls_text = (TextView) convertView.findViewById(R.id.item_ls_text);
				convertView.setTag(viewhold);
			}else{
				viewhold = (ViewHolder) convertView.getTag();
			}
			// "no" uses the placeholder drawable. Otherwise the value is a file name under the
			// app's files directory, and a failed decode gives a null bitmap and an empty image.
			String lctimagepath = lctmlist.get(position).getLctImage();
			if(lctimagepath.equals("no")){
				viewhold.item_ls_image.setImageResource(R.drawable.no_bank);
			}else{
				Bitmap bm = BitmapFactory.decodeFile(mContext.getFilesDir().getPath()+"/"+lctimagepath);
				viewhold.item_ls_image.setImageBitmap(bm);
			}

			// Only type 0 (capacity-formatted) and -1 (no-LCT label) have text; any other type
			// shows none.
			if(lctmlist.get(position).getLctType() == 0) {
				String lct_name = String.format(mContext.getString(R.string.lctname),lctmlist.get(position).getLctCapacity());
				viewhold.item_ls_text.setText(lct_name);
			}else if(lctmlist.get(position).getLctType() == -1){
				viewhold.item_ls_text.setText(R.string.lct_no);
			}else{
				viewhold.item_ls_text.setText("");
			}
			// The check mark follows pos, so only the last clicked or restored cell shows it.
			if(pos == position){
				viewhold.item_ls_choose.setVisibility(View.VISIBLE);
			}else{
				viewhold.item_ls_choose.setVisibility(View.GONE);
			}
			if(pos == 0 && position == 0){
				viewhold.item_ls_choose.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		class ViewHolder {
			ImageView item_ls_image;
			ImageView item_ls_choose;
			TextView item_ls_text;
		}
	}
}
