/*
 * Fills a grid with managed printers. Each cell shows the printer's name, an image decoded from
 * the app data file the printer names, and a delete marker. The marker shows only while the
 * printer is flagged for deletion. setData swaps in a new list without calling
 * notifyDataSetChanged, so the caller must trigger the redraw.
 */
package com.velralio.ar.marker.adpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralio.ar.marker.model.ManagedPrinter;
import com.velralio.ar.printer.R;
import com.velralio.utils.Utils;

import java.util.ArrayList;

@Deprecated
public class PManageGridAdapter extends BaseAdapter {
	private ArrayList<ManagedPrinter> mpList = new ArrayList<ManagedPrinter>();
	private Context mContext;

	public PManageGridAdapter(Context context, ArrayList<ManagedPrinter> list) {
		mContext = context;
		mpList = list;
	}
	public void setData(ArrayList<ManagedPrinter> list) {
		mpList = list;
	}

	public int getCount() {
		return mpList.size();
	}

	public Object getItem(int position) {
		return mpList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		 ViewHolder viewhold; 
		 if(convertView == null) { 
			 convertView= View.inflate(mContext, R.layout.ingrid_printersmanage, null);
			 viewhold = new ViewHolder(); 
			viewhold.item_bs_image = (ImageView) convertView
					.findViewById(R.id.ingrid_pm_image);
			viewhold.item_bs_choose = (ImageView) convertView
					.findViewById(R.id.ingrid_pm_delete);
			viewhold.item_bs_text = (TextView) convertView
					.findViewById(R.id.ingrid_pm_name);
		     convertView.setTag(viewhold); 
		 } else { 
			 viewhold = (ViewHolder) convertView.getTag(); 
		 } 
		
		ManagedPrinter mp = mpList.get(position);
		viewhold.item_bs_text.setText(mp.getPrinterName());
		if (mp.isPrinterDelete()) {
			viewhold.item_bs_choose.setVisibility(View.VISIBLE);
		}else {
			// INVISIBLE rather than GONE keeps the cell layout the same whether or not the marker
			// shows.
			viewhold.item_bs_choose.setVisibility(View.INVISIBLE);
		}
		
		// The bitmap is decoded from disk on every getView call, recycled cells included. If the
		// file cannot be decoded, decodeFile yields null and the image view is left empty.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPurgeable = true;
		Bitmap bitmap = BitmapFactory.decodeFile(Utils.getDataFilePath(mContext, mp.getPrinterImage()), opt); 
		viewhold.item_bs_image.setImageBitmap(bitmap);
		
		return convertView;
	}
	class ViewHolder {
		ImageView item_bs_image; 
		ImageView item_bs_choose;
		TextView item_bs_text;
	}
}
