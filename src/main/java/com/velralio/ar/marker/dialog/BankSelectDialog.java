/*
 * Dialog that turns a list of paper bank descriptions and a bank count into a grid of selectable
 * feed options. initData builds the options: first a "no bank" entry, then one run per bank type
 * with one entry per stack count, then combined entries. A tap calls the BankChooseListener and
 * saves the tapped index under "bank_item". setBankremarkMsg and initData must both run before the
 * dialog is first shown, because onCreate reads the remark resource and the adapter reads the
 * built list.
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

public class BankSelectDialog extends Dialog{
	private GridView bs_grid;
	private TextView bankremark ;
	/**
	 * String resource id shown above the grid. It is passed to setText(int), so it must name a
	 * real string resource by the time onCreate runs.
	 */
	private int bankremarkMsg;
	private Context mContext;
	private int pos = 0;
	/**
	 * Set to 1 when any real bank option is chosen. It returns to 0 only through setFlag.
	 */
	private int flag = 0;
	MyGridAdapter mgAdapter;
	ArrayList<BankModel> bkmlist =new ArrayList<BankModel>();
	private BankChooseListener listener;
	int bankSize;
	SharedPreferences sp;
	SharedPreferences.Editor editor;
	private boolean isA3MFP;
	@SuppressLint("CommitPrefEdits")
	public BankSelectDialog(Context context, int theme,BankChooseListener bcListener,boolean isA3MFP) {
		super(context, theme);
		mContext = context;
		listener = bcListener;
		sp = mContext.getSharedPreferences(Utils.SP_Name, Context.MODE_PRIVATE);
		editor = sp.edit();
		// The saved value is a position, so the check mark lands on whatever entry initData puts
		// at that index.
		pos = sp.getInt("bank_item", 0);
		this.isA3MFP = isA3MFP;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bankselect);
		setCanceledOnTouchOutside(true);
		bs_grid = (GridView) findViewById(R.id.bs_grid);
		bankremark = (TextView) findViewById(R.id.bankremark);
		bankremark.setText(bankremarkMsg);
		mgAdapter = new MyGridAdapter();
		bs_grid.setAdapter(mgAdapter);
		bs_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				pos = position;
				// Position 0 is always the "no bank" entry added first by initData, so it triggers
				// chooseNoBank. Every other position sends its flag string.
				if(pos==0){
					listener.chooseNoBank();
				}else{
					flag = 1;
					BankModel bm = bkmlist.get(pos);
					listener.chooseBankFlag(bm.getBankFlag());
				}
				editor.putInt("bank_item", pos).commit();
				mgAdapter.notifyDataSetChanged();
				dismiss();
			}
		});
	}

	/**
	 * Each option's flag has one character per tray used, where the digit is the bank type's index
	 * in bankList. A run of stacked trays of type 0 gives "0", "00", "000". The no-bank entry also
	 * uses "0", but the click handler never sends it, because position 0 calls chooseNoBank. An
	 * empty bankList leaves only the no-bank entry.
	 */
	public void initData(ArrayList<BankModel> bankList,int _bankSize){
		bkmlist.clear();
		bankSize = _bankSize;
		BankModel bm = new BankModel();
		bm.setBankText(mContext.getString(R.string.bank_no));
		bm.setBankImage(R.drawable.no_bank);
		bm.setBankFlag("0");
		bkmlist.add(bm);

		// Lists with one, two, or three or more entries take separate branches. Beyond three, only
		// the first three entries are used.
		int size = bankList.size();
		Log.w("jj","bs:"+_bankSize+" "+size);
		if (size==1) {
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < bankSize; i++) {
					BankModel bm1 = new BankModel();
					int capacity = bankList.get(0).getBankCapacity();
					int image;
					// Capacity chooses the image family: below 500 uses the 250 images, above 500
					// the 550 images, and exactly 500 the 500 images. Adding i to the _01 id
					// assumes the _02 id follows it. From the third tray on, the _03 image is
					// used. For example, bankSize 3 with capacity 250 gives _01, _02, _03.
					if(capacity<500){
						image = R.drawable.bank_250_01+i;
						if(i>1){
							image = R.drawable.bank_250_03;
						}
					}else if(capacity>500){
						image = R.drawable.bank_550_01+i;
						if(i>1){
							image = R.drawable.bank_550_03;
						}
					}else{
						image = R.drawable.bank_500_01+i;
						if(i>1){
							image = R.drawable.bank_500_03;
						}
					}
					bm1.setBankImage(image);
					if (i == 0) {
						bm1.setBankText(
								new StringBuilder().append(capacity)
										.append(mContext.getString(R.string.bank250)).toString());
						// Only the first entry of a 500-capacity bank with a nonzero multiple gets
						// the "x" suffix. Every later entry in the run gets "x" plus its stack
						// count.
						if(capacity == 500) {
							if(bankList.get(0).getBankMultiple()!=0) {
								bm1.setBankText(new StringBuilder().append(capacity)
										.append(mContext.getString(R.string.bank250)).append("x")
										.append(bankList.get(0).getBankMultiple()).toString());
							}
						}
					} else {
						bm1.setBankText(new StringBuilder().append(capacity)
								.append(mContext.getString(R.string.bank250)).append("x").append(i + 1).toString());
					}
					// The buffer grows by one character each pass, so entry i gets a flag of i+1
					// zeros.
					sb.append("0");
					bm1.setBankFlag(sb.toString());
					bkmlist.add(bm1);
				}
		} else if (size == 2) {
				int capacity_a = bankList.get(0).getBankCapacity();
				int capacity_b = bankList.get(1).getBankCapacity();
				// a,b
				// a
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < bankSize; i++) {
					BankModel bm1 = new BankModel();
					int image;
					if(capacity_a<500){
						image = R.drawable.bank_250_01+i;
						if(i>1){
							image = R.drawable.bank_250_03;
						}
					}else if(capacity_a>500){
						image = R.drawable.bank_550_01+i;
						if(i>1){
							image = R.drawable.bank_550_03;
						}
					}else{
						image = R.drawable.bank_500_01+i;
						if(i>1){
							image = R.drawable.bank_500_03;
						}
					}
					bm1.setBankImage(image);
					if (i == 0) {
						bm1.setBankText(new StringBuilder().append(capacity_a)
								.append(mContext.getString(R.string.bank250)).toString());
					} else {
						bm1.setBankText(new StringBuilder().append(capacity_a)
								.append(mContext.getString(R.string.bank250)).append("x").append(i + 1).toString());
					}
					sb.append("0");
					bm1.setBankFlag(sb.toString());
					bkmlist.add(bm1);
				}
				// b
				StringBuffer sb1 = new StringBuffer();
				// The second bank type repeats the same run with the digit 1, giving flags "1",
				// "11", and so on.
				for (int j = 0; j < bankSize; j++) {
					BankModel bm1 = new BankModel();
					int image;
					if(capacity_b<500){
						image = R.drawable.bank_250_01+j;
						if(j>1){
							image = R.drawable.bank_250_03;
						}
					}else if(capacity_b>500){
						image = R.drawable.bank_550_01+j;
						if(j>1){
							image = R.drawable.bank_550_03;
						}
					}else{
						image = R.drawable.bank_500_01+j;
						if(j>1){
							image = R.drawable.bank_500_03;
						}
					}
					bm1.setBankImage(image);
					if (j == 0) {
						bm1.setBankText(new StringBuilder().append(capacity_b)
								.append(mContext.getString(R.string.bank250)).toString());
					} else {
						bm1.setBankText(new StringBuilder().append(capacity_b)
								.append(mContext.getString(R.string.bank250)).append("x").append(j + 1).toString());
					}
					sb1.append("1");
					bm1.setBankFlag(sb1.toString());
					bkmlist.add(bm1);
				}
				// a+b
				if(bankSize>1) {
					StringBuffer sb2 = new StringBuffer();
					BankModel bm1 = new BankModel();
					int image;
					// For example, a=250 and b=550 gives bank_ac, and a=550 and b=600 gives
					// bank_bc. Every other case, including both below 500, gives bank_ab.
					if (capacity_a < 500 && capacity_b > 500) {
						image = R.drawable.bank_ac;
					} else if (capacity_a > 500 && capacity_b < 500) {
						image = R.drawable.bank_ac;
					} else if (capacity_a >= 500 && capacity_b >= 500) {
						image = R.drawable.bank_bc;
					} else if(capacity_a < 500 && capacity_b == 500){
						image = R.drawable.bank_ab;
					} else if(capacity_a == 500 && capacity_b < 500) {
						image = R.drawable.bank_ab;
					} else {
						image = R.drawable.bank_ab;
					}
					bm1.setBankImage(image);
					bm1.setBankText(new StringBuilder().append(capacity_a)
							.append(mContext.getString(R.string.bank250)).append("+")
							.append(capacity_b).append(mContext.getString(R.string.bank250)).toString());
					sb2.append("1").append("0");
					bm1.setBankFlag(sb2.toString());
					bkmlist.add(bm1);
				}
		} else if (size >= 3) {
			// a
			StringBuffer sb = new StringBuffer();
			// With three or more types, images follow list position rather than capacity: the
			// first type uses the 250 set, the second the 500 set, the third the 550 set.
			for (int i = 0; i < bankSize; i++) {
				BankModel bm1 = new BankModel();
				bm1.setBankImage(R.drawable.bank_250_01 + i);
				if (i > 1) {
					bm1.setBankImage(R.drawable.bank_250_03);
				}
				if (i == 0) {
					bm1.setBankText(new StringBuilder()
							.append(bankList.get(0).getBankCapacity())
							.append(mContext.getString(R.string.bank250)).toString());
				} else {
					bm1.setBankText(new StringBuilder().append(bankList.get(0).getBankCapacity())
							.append(mContext.getString(R.string.bank250)).append("x").append(i + 1).toString());
				}
				sb.append("0");
				bm1.setBankFlag(sb.toString());
				bkmlist.add(bm1);
			}
			// b
			StringBuffer sb1 = new StringBuffer();
			for (int j = 0; j < bankSize; j++) {
				BankModel bm1 = new BankModel();
				bm1.setBankImage(R.drawable.bank_500_01 + j);
				if (j > 1) {
					bm1.setBankImage(R.drawable.bank_500_03);
				}
				if (j == 0) {
					bm1.setBankText(new StringBuilder()
							.append(bankList.get(1).getBankCapacity())
							.append(mContext.getString(R.string.bank250)).toString());
				} else {
					bm1.setBankText(new StringBuilder()
							.append(bankList.get(1).getBankCapacity())
							.append(mContext.getString(R.string.bank250)).append("x")
							.append(j+1).toString());
				}
				sb1.append("1");
				bm1.setBankFlag(sb1.toString());
				bkmlist.add(bm1);
			}
			// c
			StringBuffer sb2 = new StringBuffer();
			for (int k = 0; k < bankSize; k++) {
				BankModel bm1 = new BankModel();
				bm1.setBankImage(R.drawable.bank_550_01 + k);
				if (k > 1) {
					bm1.setBankImage(R.drawable.bank_550_03);
				}
				if (k == 0) {
					bm1.setBankText(new StringBuilder()
							.append(bankList.get(2).getBankCapacity())
							.append(mContext.getString(R.string.bank250)).toString());
				} else {
					bm1.setBankText(new StringBuilder()
							.append(bankList.get(2).getBankCapacity())
							.append(mContext.getString(R.string.bank250)).append("x")
							.append(k + 1).toString());
				}
				sb2.append("2");
				bm1.setBankFlag(sb2.toString());
				bkmlist.add(bm1);
			}
			// a+b
			if(bankSize>1) {
				BankModel bm1 = new BankModel();
				bm1.setBankImage(R.drawable.bank_ab);
				bm1.setBankText(new StringBuilder()
						.append(bankList.get(0).getBankCapacity())
						.append(mContext.getString(R.string.bank250)).append("+")
						.append(bankList.get(1).getBankCapacity())
						.append(mContext.getString(R.string.bank250)).toString());
				// Pair flags put the higher type index first: "10", "20", "21". The triple uses
				// "210".
				bm1.setBankFlag("10");
				bkmlist.add(bm1);
			}
			// a+c
			if(bankSize>1){
				BankModel bm1 = new BankModel();
				bm1.setBankImage(R.drawable.bank_ac);
				bm1.setBankText(new StringBuilder()
						.append(bankList.get(0).getBankCapacity())
						.append(mContext.getString(R.string.bank250)).append("+")
						.append(bankList.get(2).getBankCapacity())
						.append(mContext.getString(R.string.bank250)).toString());
				bm1.setBankFlag("20");
				bkmlist.add(bm1);
			}
			// b+c
			if(bankSize>1){
				BankModel bm1 = new BankModel();
				bm1.setBankImage(R.drawable.bank_bc);
				bm1.setBankText(new StringBuilder()
						.append(bankList.get(1).getBankCapacity())
						.append(mContext.getString(R.string.bank250)).append("+")
						.append(bankList.get(2).getBankCapacity())
						.append(mContext.getString(R.string.bank250)).toString());
				bm1.setBankFlag("21");
				bkmlist.add(bm1);

			}
			// a+b+c
			if(bankSize>2){
				BankModel bm1 = new BankModel();
				bm1.setBankImage(R.drawable.bank_abc);
				bm1.setBankText(new StringBuilder()
						.append(bankList.get(0).getBankCapacity())
						.append(mContext.getString(R.string.bank250)).append("+")
						.append(bankList.get(1).getBankCapacity())
						.append(mContext.getString(R.string.bank250)).append("+")
						.append(bankList.get(2).getBankCapacity())
						.append(mContext.getString(R.string.bank250)).toString());
				bm1.setBankFlag("210");
				bkmlist.add(bm1);
			}
		}
	}

	/**
	 * Returns the list itself, so changes made by the caller show in the grid.
	 */
	public ArrayList<BankModel> getBankModelList(){
		
		return bkmlist;
	}

	public void setFlag(int flag){
		this.flag = flag;
	}

	public int getFlag(){
		return flag;
	}

	class MyGridAdapter extends BaseAdapter{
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewhold;
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.bankselectitem, null);
				viewhold = new ViewHolder();
				viewhold.item_bs_image = (ImageView) convertView.findViewById(R.id.item_bs_image);
				viewhold.item_bs_choose = (ImageView) convertView.findViewById(R.id.item_bs_choose);
				viewhold.item_bs_text = (TextView) convertView.findViewById(R.id.item_bs_text);
				convertView.setTag(viewhold);
			} else {
				viewhold = (ViewHolder) convertView.getTag();
			}
			
			// Only positive resource ids are applied, so the image call is skipped for any entry
			// whose image is 0.
			int bankimage = bkmlist.get(position).getBankImage();
			if(bankimage>0){
				viewhold.item_bs_image.setImageResource(bankimage);
			}
			viewhold.item_bs_text.setText(bkmlist.get(position).getBankText());
			// pos is compared with the row's position on every bind, so recycled rows lose a stale
			// check mark.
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

	public int getBankremarkMsg() {
		return bankremarkMsg;
	}

	public void setBankremarkMsg(int bankremarkMsg) {
		this.bankremarkMsg = bankremarkMsg;
	}
}
