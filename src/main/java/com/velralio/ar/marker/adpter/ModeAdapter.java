/*
 * Lists printer models as buttons. Each button is labelled with the model name for the region in
 * Utils.locationAR, then shortened and ellipsized to fit the item width. The list, the preferences
 * and the click listener all arrive through setData, which must be called before the adapter is
 * attached, since templist stays null until then. The button whose position matches the
 * "mode_item" preference gets the selected background. Each button carries its position as its tag
 * for the shared listener.
 */
package com.velralio.ar.marker.adpter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.velralio.ar.marker.model.PrinterModel;
import com.velralio.ar.printer.R;
import com.velralio.utils.Utils;

import java.util.ArrayList;

public class ModeAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<PrinterModel> templist;
	private View.OnClickListener clicked;
	Context mContext;
	private SharedPreferences sp;
	boolean isA3mfp=false;
	public ModeAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		this.mContext=context;
	}

	public void setData(SharedPreferences _sp, View.OnClickListener _clicked, ArrayList<PrinterModel> list) {
		sp = _sp;
		clicked = _clicked;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		 ViewHolder viewhold; 
		 if(convertView == null) { 
			 convertView = mInflater.inflate(R.layout.modeitem,null); 
			 viewhold = new ViewHolder(); 
			 viewhold.partschoose = (Button)convertView.findViewById(R.id.mode_item); 
		     convertView.setTag(viewhold); 
		 } else { 
			 viewhold = (ViewHolder) convertView.getTag(); 
		 } 
		 // Stays empty if the region matches none of the cases, so the button then shows no text.
		 String modelName="";
		 PrinterModel pm=templist.get(position);
		 switch (Utils.locationAR) {
			case cn:
				modelName=pm.getCN().getModelName();
				break;
			case jp:
				modelName=pm.getJP().getModelName();
				break;
			case us:
				modelName=pm.getUS().getModelName();
				break;
			case eu:
				modelName=pm.getEU().getModelName();
				break;
			case ap:
				modelName=pm.getAP().getModelName();
				break;
			case la:
				modelName=pm.getLA().getModelName();
				break;
			default:
				break;
		}
		// Brand prefixes are trimmed to save width, e.g. "RICOH SP 213" becomes "SP 213", and
		// "Aficio™" is dropped entirely.
		modelName=modelName.replace("RICOH S", "S")
							.replace("IPSiO S", "S")
							.replace("Ricoh S", "S")
							.replace("Aficio S", "S")
							.replace("Aficio\u2122", "")
							.replace("RICOH MP", "MP");
		// Text wider than the modeitem_width dimension less 50 pixels is cut at the end with an
		// ellipsis. The width is measured with the button's own paint, so it matches the drawn
		// font.
		CharSequence csName = TextUtils.ellipsize(modelName, viewhold.partschoose.getPaint(), 
                mContext.getResources().getDimension(R.dimen.modeitem_width)-50, TextUtils.TruncateAt.END); 
		viewhold.partschoose.setText(csName);
		viewhold.partschoose.setTag(position);
		// With no saved "mode_item" value, the first row is shown as selected.
		if (position == sp.getInt("mode_item", 0)) {
			viewhold.partschoose.setBackgroundResource(R.drawable.mode_item_select);
		} else {
			viewhold.partschoose.setBackgroundResource(R.drawable.mode_item_normal);
		}
		viewhold.partschoose.setOnClickListener(clicked);
		return convertView;
	}

	class ViewHolder {
		Button partschoose;
	}
}
