/*
 * Shows a grid of MiddleUnitModel items and marks the selected one. The selected position is
 * stored in SharedPreferences under "mu_item" and read in the constructor as pos. A tap updates
 * pos, passes the model to the listener, commits the position, redraws the grid and dismisses the
 * dialog. Each cell's image is decoded from a file in the app's files directory.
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
import com.velralio.ar.marker.model.MiddleUnitModel;
import com.velralio.ar.printer.R;
import com.velralio.utils.Utils;

import java.util.ArrayList;

public class MiddleUnitSelectDialog extends Dialog {

	private GridView ms_grid;
	MyGridAdapter mgAdapter;
	private OptionsChooseListener listener;
	private Context mContext;
	/**
	 * Position of the checked item, compared with each row position in getView; it is 0 when
	 * nothing has been saved yet.
	 */
	private int pos = 0;
	
	SharedPreferences sp;
	SharedPreferences.Editor editor;
	
	/**
	 * The empty initial list is replaced by the constructor's lists argument.
	 */
	ArrayList<MiddleUnitModel> mumlist = new ArrayList<MiddleUnitModel>();

	
	int adfSize;
	
	
	/**
	 * The editor is created here but committed only in the click handler, which is why the lint
	 * warning is suppressed.
	 */
	@SuppressLint("CommitPrefEdits") 
	public MiddleUnitSelectDialog(Context context, int theme, OptionsChooseListener mcListener, ArrayList<MiddleUnitModel> lists) {
		super(context, theme);
		this.mContext = context;
		this.listener = mcListener;
		this.mumlist = lists;
		sp = mContext.getSharedPreferences(Utils.SP_Name, Context.MODE_PRIVATE);
		editor = sp.edit();
		pos = sp.getInt("mu_item", 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.middleunitselect);
		// Tapping outside closes the dialog without choosing an item or saving a position.
		setCanceledOnTouchOutside(true);
		
		ms_grid=(GridView)findViewById(R.id.ms_grid);
		mgAdapter = new MyGridAdapter();
		ms_grid.setAdapter(mgAdapter);
		ms_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				pos = position;
				MiddleUnitModel mu = mumlist.get(pos);
				// The listener gets the model before the position is saved and before the dialog
				// closes.
				listener.chooseMiddleUnit(mu);

				// commit writes synchronously, so the saved position is on disk before dismiss.
				editor.putInt("mu_item", pos).commit();
				mgAdapter.notifyDataSetChanged();
				MiddleUnitSelectDialog.this.dismiss();
			}
		});
	}
	
	public ArrayList<MiddleUnitModel> getMiddleUnitModelList()
	{
		return mumlist;
	}

	class MyGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mumlist.size();
		}
		@Override
		public Object getItem(int item) {
			return mumlist.get(item);
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewhold;
			if (convertView == null) {
				convertView = View.inflate(mContext,
						R.layout.middleunitselectitem, null);
				viewhold = new ViewHolder();
				viewhold.item_ms_image=(ImageView)convertView
						.findViewById(R.id.item_ms_image);
				viewhold.item_ms_choose=(ImageView)convertView
						.findViewById(R.id.item_ms_choose);

				viewhold.item_ms_text=(TextView)convertView
						.findViewById(R.id.item_ms_text);

				convertView.setTag(viewhold);
			} else {
				viewhold = (ViewHolder) convertView.getTag();
			}

			String muimagepath = mumlist.get(position).getMiddleUnitImage();
			// The path is the files directory plus "/" plus the model's image name. decodeFile
			// returns null for a missing or unreadable file, and setImageBitmap(null) then leaves
			// the cell without an image.
			Bitmap bm = BitmapFactory.decodeFile(mContext.getFilesDir().getPath()+"/"+muimagepath);
			viewhold.item_ms_image.setImageBitmap(bm);
			
			// Only type 0 has a title; rows of other types show none.
			if(mumlist.get(position).getMiddleUnitType() == 0)
				viewhold.item_ms_text.setText(R.string.middleunitbuttontitle);
			else
				viewhold.item_ms_text.setText("");
			
			// Both branches set visibility because recycled cells keep the state of the row they
			// showed before.
			if(pos == position)
				viewhold.item_ms_choose.setVisibility(View.VISIBLE);
			else
				viewhold.item_ms_choose.setVisibility(View.GONE);
			
			
			return convertView;
		}
		
		class ViewHolder {
			ImageView item_ms_image,item_ms_choose;
			TextView item_ms_text;
		}
		
	}

}
