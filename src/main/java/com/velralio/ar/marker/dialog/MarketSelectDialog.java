/*
 * Shows a dialog with the countries of one region as a grid of flags and names, and opens a
 * country's buy URL when it is tapped. onCreate sets the region title from regionId and starts a
 * worker thread. That thread keeps each country whose Utils.getRegionState value equals
 * all_region[regionId], adding it to cyList_region, then sends message 1 to handler. Handler hides
 * the progress bar and either hides the grid or attaches the adapter. The adapter and the click
 * listener both index cyList_region by position.
 */
package com.velralio.ar.marker.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velralio.ar.marker.model.CountryItem;
import com.velralio.ar.marker.model.CountryList;
import com.velralio.ar.printer.R;
import com.velralio.utils.Utils;

import java.util.ArrayList;

public class MarketSelectDialog extends Dialog {
	
	private GridView ms_grid;
	private CountryGridAdapter cyAdapter;
	private int regionId;
	private TextView tv_region,tv;
	
	public Context mContext;
	private CountryList list;
	private ProgressBar pb;
	private Button close_button;
	/**
	 * Order matches the regionId cases 0 to 5 in onCreate, so all_region[regionId] is the region
	 * code a country must have to be listed.
	 */
	String[] all_region = new String[]{"R_CN", "R_JP", "R_NA","R_E","R_AP","R_LA"}; 
	
	ArrayList<CountryItem> cyList = new ArrayList<CountryItem>();
	/**
	 * Filled only by the worker thread in onCreate; the grid reads it after message 1 arrives.
	 */
	ArrayList<CountryItem> cyList_region = new ArrayList<CountryItem>();
	
	public MarketSelectDialog(Context context, int theme, int regionId, CountryList list) {
		super(context, theme);
		this.mContext = context;
		this.regionId = regionId;
		this.list = list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_marketselect);
		
		tv_region=(TextView)findViewById(R.id.region_name);//地区名
		tv = (TextView) findViewById(R.id.no_country);//无国家提示
		ms_grid=(GridView)findViewById(R.id.ms_grid);//网格显示具体国家
		close_button=(Button)findViewById(R.id.close_button);//关闭按钮
		pb=(ProgressBar)findViewById(R.id.updatepbar);//等待
		pb.setVisibility(View.VISIBLE);
		// Only regionId 0 to 5 set a title; any other value leaves the label as the layout defines
		// it.
		switch (regionId) {
		case 0:
			tv_region.setText(R.string.location_cn);
			break;
		case 1:
			tv_region.setText(R.string.location_jp);
			break;
		case 2:
			tv_region.setText(R.string.location_us);
			break;
		case 3:
			tv_region.setText(R.string.location_eu);
			break;
		case 4:
			tv_region.setText(R.string.location_ap);
			break;
		case 5:
			tv_region.setText(R.string.location_la);
			break;

		default:
			break;
		}
		close_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MarketSelectDialog.this.dismiss();
				
			}
		});
		
		cyList = list.getCountryList();

		// A null or empty country list skips the thread and the adapter: the grid is hidden and
		// the spinner removed at once.
		if(cyList != null && cyList.size() != 0){
			
			new Thread(new Runnable() {
				@Override
				public void run() {
				for (CountryItem ci: cyList) {
					String name=ci.getCountryName();
					String region=Utils.getRegionState(mContext,name);
					// For example, with regionId 1 a country is kept only if its region state
					// equals all_region[1], "R_JP".
					if(region.equals(all_region[regionId])){//筛选同地区的国家
						cyList_region.add(ci);
					}
				}
					// Sent after the whole loop, so handler sees the finished list and does the
					// view changes on its own thread instead of this worker thread.
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				}
			}).start();
			// Built here but attached only in handler, so the grid does not read cyList_region
			// while it is still being filled.
			cyAdapter = new CountryGridAdapter();
			Drawable drawable = mContext.getResources().getDrawable(R.drawable.selector_gridview_item);	//设置点击效果
			ms_grid.setSelector(drawable);
			ms_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// Position indexes cyList_region, the same list the adapter shows, so the
					// tapped cell and the URL match.
					goToTmail(cyList_region.get(position).getBuyUrl());//跳转购买页面

				}
			});

		}else
		{
			ms_grid.setVisibility(View.INVISIBLE);
			pb.setVisibility(View.GONE);
		}

			
	}

	/**
	 * Opens the URL with ACTION_VIEW; FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext
	 * is not an Activity.
	 */
	public void goToTmail(String url)
	{
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri uri = Uri.parse(url);
		intent.setData(uri);	
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	
	}

	/**
	 * Created without a Looper argument, so it uses the looper of the thread that builds the
	 * dialog, and handleMessage runs there.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				pb.setVisibility(View.GONE);
				// Every country filtered out: the grid is hidden and no adapter is set.
				if(cyList_region.size()==0){
					ms_grid.setVisibility(View.INVISIBLE);
				}else{
					ms_grid.setAdapter(cyAdapter);
				}
				break;
			}
		}
	};
	
	class CountryGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return cyList_region.size();
		}

		@Override
		public CountryItem getItem(int position) {
			return cyList_region.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled cells keep their ViewHolder in the tag, which avoids repeated findViewById
			// calls.
			ViewHolder viewhold;
			if (convertView == null) {
				convertView = View.inflate(mContext,
						R.layout.dialog_marketselect_item, null);
				viewhold = new ViewHolder();
				viewhold.item_country_image = (ImageView) convertView
						.findViewById(R.id.item_country_image);

				viewhold.item_country_name = (TextView) convertView
						.findViewById(R.id.item_country_name);

				convertView.setTag(viewhold);
			} else {
				viewhold = (ViewHolder) convertView.getTag();
			}
			String countryName = getItem(position).getCountryName();
			
			/*国家名转小写后作为drawable资源名查找国旗，
			 *"do"改用"do1"对应的资源
			*/
			if(countryName.equals("do")){
				countryName="do1";
			}
			// The "do" check runs before lowercasing, so it matches only that exact lowercase
			// name. getIdentifier returns 0 when no drawable has the name, and the flag_no image
			// is used then.
			int id = mContext.getResources().getIdentifier(
					countryName.toLowerCase(), "drawable", "com.velralio.ar.printer");
			if (id == 0) {
				id = R.drawable.flag_no;
			}

			viewhold.item_country_image.setImageResource(id);
			// The label shows the country's own name, not the remapped resource name.
			viewhold.item_country_name.setText(getItem(position).getCountryName());
			
			return convertView;
		}

		class ViewHolder {
			ImageView item_country_image;
			TextView item_country_name;

		}

	}
}
