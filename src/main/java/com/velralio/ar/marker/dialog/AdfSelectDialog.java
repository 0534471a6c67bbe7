/*
 * Dialog that lists the supplied ADF models in a grid, each with an image loaded from the app's
 * files directory and a label built from its type and capacity. A tap passes the model to the
 * OptionsChooseListener and saves the tapped index under "adf_item" in shared preferences. The
 * next dialog reads that index back to place the check mark.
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
import com.velralio.ar.marker.model.AdfModel;
import com.velralio.ar.printer.R;
import com.velralio.utils.Utils;

import java.util.ArrayList;

public class AdfSelectDialog extends Dialog{
	private GridView as_grid;
	private Context mContext;
	/**
	 * Index of the checked item. It is restored from preferences in the constructor, so it refers
	 * to a position in the list rather than to a particular model.
	 */
	private int pos = 0;
	MyGridAdapter mgAdapter;
	ArrayList<AdfModel> adfmlist = new ArrayList<AdfModel>();



	private OptionsChooseListener listener;
	int adfSize;
	SharedPreferences sp;
	SharedPreferences.Editor editor;

	/**
	 * The editor is created once and committed on each selection, which is why the lint warning
	 * about an uncommitted edit is suppressed.
	 */
	@SuppressLint("CommitPrefEdits")
	public AdfSelectDialog(Context context, int theme,OptionsChooseListener acListener,ArrayList<AdfModel> adfmlist) {
		super(context, theme);
		mContext = context;
		listener = acListener;
		this.adfmlist = adfmlist;
		sp = mContext.getSharedPreferences(Utils.SP_Name, Context.MODE_PRIVATE);
		editor = sp.edit();
		// If the saved index is past the end of the current list, no row matches it and no check
		// mark is shown.
		pos = sp.getInt("adf_item", 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adfselect);
		setCanceledOnTouchOutside(true);
		as_grid = (GridView) findViewById(R.id.as_grid);
		mgAdapter = new MyGridAdapter();
		as_grid.setAdapter(mgAdapter);
		as_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The listener is told first, then the index is committed and the grid refreshed,
				// then the dialog closes. commit writes synchronously, so the value is stored
				// before dismiss runs.
				pos = position;
				AdfModel am = adfmlist.get(pos);
				listener.chooseAdf(am);
				editor.putInt("adf_item", pos).commit();
				mgAdapter.notifyDataSetChanged();
				dismiss();
			}
		});
	}


	/**
	 * 返回ADF信息集合
	 *
	 * @return ArrayList<AdfModel> adfmlist
	 */
	public ArrayList<AdfModel> getAdfModelList() {
		return adfmlist;
	}

	class MyGridAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return adfmlist.size();
		}

		@Override
		public Object getItem(int position) {
			return adfmlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewhold;
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.adfselectitem, null);
				viewhold = new ViewHolder();
				viewhold.item_as_image = (ImageView) convertView.findViewById(R.id.item_as_image);
				viewhold.item_as_choose = (ImageView) convertView.findViewById(R.id.item_as_choose);
				viewhold.item_as_text = (TextView) convertView.findViewById(R.id.item_as_text);
				convertView.setTag(viewhold);
			} else {
				viewhold = (ViewHolder) convertView.getTag();
			}

			String adfimagepath = adfmlist.get(position).getAdfImage();
			// The model's image is a path relative to the app's private files directory.
			// decodeFile returns null when the file cannot be decoded, and setting a null bitmap
			// leaves the row without an image.
			Bitmap bm = BitmapFactory.decodeFile(mContext.getFilesDir().getPath() + "/" + adfimagepath);
			viewhold.item_as_image.setImageBitmap(bm);
			// Types other than 0 and 1 keep this empty label. The two known types each fill a
			// format string with the capacity.
			String adf_name = "";
			int adf_type = adfmlist.get(position).getAdfType();
			if(adf_type == 0){
				adf_name = String.format(mContext.getString(R.string.adfname_0),adfmlist.get(position).getAdfCapacity());
			}else if(adf_type == 1){
				adf_name = String.format(mContext.getString(R.string.adfname_1),adfmlist.get(position).getAdfCapacity());
			}
			viewhold.item_as_text.setText(adf_name);
			// Rows are recycled, so the check mark's visibility is set on both branches.
			if (pos == position) {
				viewhold.item_as_choose.setVisibility(View.VISIBLE);
			} else {
				viewhold.item_as_choose.setVisibility(View.GONE);
			}
			return convertView;
		}

		class ViewHolder {
			ImageView item_as_image;
			ImageView item_as_choose;
			TextView item_as_text;
		}
	}

}
