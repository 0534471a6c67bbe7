/*
 * Shows a dismissable grid of bank options and reports the user's pick to a BankChooseListener.
 * initData rebuilds the display list: a "no bank" entry always comes first, then one entry per
 * supplied model, each labeled and pictured from its unit, multiple, caster and capacity values.
 * The adapter draws from that list and puts a check mark on the cell at the stored index. A click
 * calls the listener, saves the index under "bank_item" so the next dialog built reads it back,
 * redraws and dismisses. initData does not notify the adapter, so it needs to run before the grid
 * is drawn.
 */
package com.velralio.ar.marker.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralio.ar.marker.listener.BankChooseListener;
import com.velralio.ar.marker.model.BankModel;
import com.velralio.ar.printer.R;
import com.velralio.utils.Utils;

import java.util.ArrayList;

public class BankSelectDialog_A3 extends Dialog {

	private GridView bs_grid;
	/**
	 * Index of the checked cell, loaded from preferences in the constructor; 0 is the "no bank"
	 * entry, and a stored index past the end of the list checks nothing.
	 */
	private int pos = 0;
	/**
	 * Set to 1 once a real bank cell is clicked; callers read or reset it through getFlag and
	 * setFlag.
	 */
	private int flag = 0;
	/**
	 * After initData, index 0 is the synthetic "no bank" entry, so cell i+1 shows bankList.get(i).
	 */
	ArrayList<BankModel> bkmlist = new ArrayList<BankModel>();
	private Context mContext;
	private BankChooseListener listener;
	MyGridAdapter mgAdapter;
	SharedPreferences sp;
	SharedPreferences.Editor editor;
	int bankSize;
	private boolean isA3MFP;
	@SuppressLint("CommitPrefEdits")
	public BankSelectDialog_A3(Context context, int theme,
                               BankChooseListener bcListener,boolean isA3MFP) {
		super(context, theme);
		this.mContext = context;
		this.listener = bcListener;
		sp=mContext.getSharedPreferences(Utils.SP_Name, Context.MODE_PRIVATE);
		editor = sp.edit();
		pos=sp.getInt("bank_item", 0);
		this.isA3MFP = isA3MFP;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bankselect);
		setCanceledOnTouchOutside(true);
		bs_grid = (GridView) findViewById(R.id.bs_grid);
		mgAdapter = new MyGridAdapter();
		bs_grid.setAdapter(mgAdapter);
		bs_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Cell 0 reports no bank; any other cell reports the bank entry's flag string.
				pos = position;
				if(pos == 0){
					listener.chooseNoBank();
				}else{
					flag = 1;
					BankModel bm = bkmlist.get(pos);
					// The flag becomes the zero-based index into the caller's bankList, replacing
					// the "0" set in initData; for example cell 3 sends "2".
					bm.setBankFlag(pos - 1+"");
					// A bank whose finisher value is 1 goes to chooseBankNoFinisherFlag, every
					// other value goes to chooseBankFlag.
					if(bm.getBankOwnFinisher() == 1){
						listener.chooseBankNoFinisherFlag(bm.getBankFlag());
					}else{
					    Log.d("hhhhhhhh",bm.getBankFlag());
						listener.chooseBankFlag(bm.getBankFlag());
					}
				}
				// The index is committed before dismiss so that a dialog created later restores
				// this choice.
				editor.putInt("bank_item", pos).commit();
				mgAdapter.notifyDataSetChanged();
				dismiss();
			}
		});
	}

	/**
	 * Rebuilds the display list from scratch and changes the caller's BankModel objects in place,
	 * since the text, image and flag setters are called on the very objects taken from bankList.
	 */
	public void initData(ArrayList<BankModel> bankList, int _bankSize){
		bkmlist.clear();
		bankSize = _bankSize;

		BankModel bm = new BankModel();
		bm.setBankText(mContext.getString(R.string.bank_no));
		bm.setBankImage(R.drawable.no_bank);
		bm.setBankFlag("0");
		bkmlist.add(bm);

		int size = bankList.size();
		int image;
		Log.w("jj", "bs:"+_bankSize +" "+size);
		for(int i=0; i<size; i++){
			StringBuffer sb = new StringBuffer();
			BankModel bm1 = bankList.get(i);
			// The capacity is read from the first model for every entry, so that model picks the
			// default image for all entries: under 600 gives bank_250_02, otherwise bank_550_03.
			int capacity = bankList.get(0).getBankCapacity();
			if(capacity < 600) {
			    image = R.drawable.bank_250_02;
			} else {
				image = R.drawable.bank_550_03;
			}
			// This default image stays only for units outside 0 to 7; those entries also keep
			// their existing text.
			bm1.setBankImage(image);
			int caster = bankList.get(i).getBankCaster();
			String caster_string="";
			if(caster == 1){
				caster_string="+"+mContext.getString(R.string.bankcaster);
			}

			// Units 0 and 1 build text as capacity, bank250, "x", multiple, unit string and caster
			// suffix. For example capacity 500, multiple 2 and caster 1 give
			// "500"+bank250+"x2"+unit+"+"+bankcaster. The multiple picks the image, and caster 1
			// overrides it.
			if(bankList.get(i).getBankUnit() == 0){
				bm1.setBankText(bankList.get(i).getBankCapacity()+
						mContext.getString(R.string.bank250)+"x"+bankList.get(i).getBankMultiple()
						+mContext.getString(R.string.bankunit_0)+caster_string);
				if(bankList.get(i).getBankMultiple() == 1){
					bm1.setBankImage(R.drawable.bank_590_01);
				}else if(bankList.get(i).getBankMultiple() == 2){
					bm1.setBankImage(R.drawable.bank_1000);
				}else{
					bm1.setBankImage(R.drawable.bank_1000_500);
				}
				if(caster == 1){
					bm1.setBankImage(R.drawable.bank_k480_500);
				}
			}
			if(bankList.get(i).getBankUnit() == 1){
				bm1.setBankText(bankList.get(i).getBankCapacity()+
						mContext.getString(R.string.bank250)+"x"+bankList.get(i).getBankMultiple()
						+mContext.getString(R.string.bankunit_1)+caster_string);
				if(bankList.get(i).getBankMultiple() == 1){
					bm1.setBankImage(R.drawable.bank_590_01);
				}else if(bankList.get(i).getBankMultiple() == 2){
					bm1.setBankImage(R.drawable.bank_2000);
				}else{
					bm1.setBankImage(R.drawable.bank_1000_500);
				}
				if(caster == 1){
					bm1.setBankImage(R.drawable.bank_k480_500);
				}
			}
			if(bankList.get(i).getBankUnit() == 2){
				bm1.setBankText(mContext.getString(R.string.bankname2));
				bm1.setBankImage(R.drawable.bank_c480);
			}
			if(bankList.get(i).getBankUnit() == 3){
				bm1.setBankText(mContext.getString(R.string.bankname3));
				bm1.setBankImage(R.drawable.bank_k480);
			}
			if(bankList.get(i).getBankUnit() == 4){
				// The test uses the first model's capacity: exactly 1000 selects bankname4, any
				// other value selects bankname5.
				if(capacity==1000){
					bm1.setBankText(mContext.getString(R.string.bankname4));
					bm1.setBankImage(R.drawable.bank_1000);
				}else{
					bm1.setBankText(mContext.getString(R.string.bankname5));
					bm1.setBankImage(R.drawable.bank_2000);
				}
			}
			if(bankList.get(i).getBankUnit() == 5){
				bm1.setBankText(mContext.getString(R.string.bankname4)+
						"+"+mContext.getString(R.string.bankname6));
				bm1.setBankImage(R.drawable.bank_1000_500);
			}
			if(bankList.get(i).getBankUnit() == 6){
				bm1.setBankText(mContext.getString(R.string.bankname2)+
						"+"+mContext.getString(R.string.bankname6));
				bm1.setBankImage(R.drawable.bank_c480_500);
			}
			if(bankList.get(i).getBankUnit() == 7){
				bm1.setBankText(mContext.getString(R.string.bankname3)+
						"+"+mContext.getString(R.string.bankname6));
				bm1.setBankImage(R.drawable.bank_k480_500);
			}
			// Every entry starts with flag "0". The real index is written only when the entry is
			// clicked.
			sb.append("0");
			bm1.setBankFlag(sb.toString());
			bkmlist.add(bm1);
		}
	}

	public ArrayList<BankModel> getBankModelList(){
		return bkmlist;
	}

	class MyGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return bkmlist.size();
		}

		@Override
		public Object getItem(int position) {

			return bkmlist.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewhold = null;
			if(convertView == null){
				convertView = View.inflate(mContext, R.layout.bankselectitem, null);
				viewhold = new ViewHolder();
				viewhold.item_bs_image = (ImageView) convertView.findViewById(R.id.item_bs_image);
				viewhold.item_bs_choose = (ImageView) convertView.findViewById(R.id.item_bs_choose);
				viewhold.item_bs_text = (TextView) convertView.findViewById(R.id.item_bs_text);
				convertView.setTag(viewhold);
			}else{
				viewhold = (ViewHolder) convertView.getTag();
			}

			int bankimage = bkmlist.get(position).getBankImage();
			// An image id of 0 or less skips setImageResource, so a recycled cell keeps the
			// picture it showed before.
			if(bankimage > 0){
				viewhold.item_bs_image.setImageResource(bankimage);
			}
			viewhold.item_bs_text.setText(bkmlist.get(position).getBankText());
			// Only the cell at pos shows the check mark; the click handler redraws the grid after
			// moving pos.
			if(pos == position){
				viewhold.item_bs_choose.setVisibility(View.VISIBLE);
			}else{
				viewhold.item_bs_choose.setVisibility(View.GONE);
			}
			return convertView;
		}

		class ViewHolder {
			ImageView item_bs_image;
			ImageView item_bs_choose;
			TextView item_bs_text;
		}
	}

	public void setFlag(int flag){
		this.flag = flag;
	}

	public int getFlag(){
		return flag;
	}
}
