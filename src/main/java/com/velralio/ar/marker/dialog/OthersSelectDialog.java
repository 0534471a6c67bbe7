/*
 * Shows a grid of extra items, each of which toggles between two images when clicked. The
 * constructor restores the last clicked index from shared preferences, and onCreate wires the grid
 * to the inner adapter. A click flips the flag on the item's first parameter, hands that item's
 * parameter list to the listener, saves the index and redraws the grid. The adapter then picks
 * each cell's image from that flag. The list is shared by reference with the caller and returned
 * by getOthersModelList.
 */
package com.velralio.ar.marker.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralio.ar.marker.listener.OptionsChooseListener;
import com.velralio.ar.marker.model.OthersModelList;
import com.velralio.ar.marker.model.OthersParameter;
import com.velralio.ar.printer.R;
import com.velralio.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class OthersSelectDialog extends Dialog {
    private GridView os_grid;
    private Context mContext;
    private OptionsChooseListener listener;
    MyGridAdapter mgAdapter;
    private Button close_btn;
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    /**
     * Index of the last clicked item; restored from the "other_item" preference and saved back on
     * each click.
     */
    private int pos = 0;
    private int flag = 0;
    int otherSize;
    ArrayList<OthersModelList> othermlist = new ArrayList<OthersModelList>();

    @SuppressLint("CommitPrefEdits")
    public OthersSelectDialog(Context context, int theme, OptionsChooseListener acListener, ArrayList<OthersModelList> othermlist) {
        super(context, theme);
        mContext = context;
        listener = acListener;
        this.othermlist = othermlist;
        Log.d("koko=========", othermlist.size() + "");
        // The preferences and their editor are opened once here and reused by every click in the
        // grid.
        sp = mContext.getSharedPreferences(Utils.SP_Name, Context.MODE_PRIVATE);
        editor = sp.edit();
        pos = sp.getInt("other_item", 0);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.othersselect);
        this.setCanceledOnTouchOutside(true);
        os_grid = (GridView) findViewById(R.id.os_grid);
        mgAdapter = new MyGridAdapter();
        os_grid.setAdapter(mgAdapter);
        close_btn = (Button) findViewById(R.id.otherCloseBtn);
        close_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                dismiss();
            }
        });
        os_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pos = position;
                List<OthersParameter> om = othermlist.get(pos).getOthersParameter();
                // Toggles the first parameter's flag: 0 becomes 1, and any other value becomes 0.
                if (om.get(0).getFlag() == 0) {
                    om.get(0).setFlag(1);
                } else {
                    om.get(0).setFlag(0);
                }
                // The listener receives the live parameter list with the flag already flipped, not
                // a copy.
                listener.chooseOthers(om);
                // commit() writes synchronously; the saved index is what the constructor reads
                // back the next time a dialog is built.
                editor.putInt("other_item", pos).commit();
                // Redraws the grid so getView picks the image that matches the new flag.
                mgAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Adapter over othermlist. Every entry must hold at least two OthersParameter objects, because
     * getView reads indices 0 and 1.
     */
    class MyGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            return othermlist.size();
        }

        @Override
        public Object getItem(int position) {

            return othermlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewhold = null;
            // Recycled cells reuse the ViewHolder stored in the view's tag, so the child views are
            // looked up only once per cell.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.othersselectitem, null);
                viewhold = new ViewHolder();
                viewhold.item_os_image = (ImageView) convertView.findViewById(R.id.item_os_image);
                viewhold.item_os_choose = (ImageView) convertView.findViewById(R.id.item_os_choose);
                viewhold.item_os_text = (TextView) convertView.findViewById(R.id.item_os_text);
                convertView.setTag(viewhold);
            } else {
                viewhold = (ViewHolder) convertView.getTag();
            }


            String image;
            // Flag 0 shows the first parameter's image, and any other flag shows the second's.
            // Example: after one click on a cell whose flag was 0, the flag is 1 and the second
            // image is drawn.
            if (othermlist.get(position).getOthersParameter().get(0).getFlag() == 0) {
                image = othermlist.get(position).getOthersParameter().get(0).getOthersImage();
            } else {
                image = othermlist.get(position).getOthersParameter().get(1).getOthersImage();
            }
            // Image names are relative to the app's private files directory. decodeFile returns
            // null when the file cannot be decoded, and that leaves the cell's image empty.
            Bitmap bm = BitmapFactory.decodeFile(mContext.getFilesDir().getPath() + "/" + image);
            viewhold.item_os_image.setImageBitmap(bm);
            // The label comes from the second parameter's type: 0, 1 and 2 map to string
            // resources, and any other value gives an empty label.
            int other_type = othermlist.get(position).getOthersParameter().get(1).getOthersType();
            String other_name = "";
            if (other_type == 0) {
                other_name = mContext.getString(R.string.otherstype_0);
            } else if (other_type == 1) {
                other_name = mContext.getString(R.string.otherstype_1);
            } else if (other_type == 2) {
                other_name = mContext.getString(R.string.otherstype_2);
            }
            viewhold.item_os_text.setText(other_name);

            return convertView;
        }

        class ViewHolder {
            ImageView item_os_image;//照片
            ImageView item_os_choose;//显示选中item
            TextView item_os_text;
        }
    }

    /**
     * Returns the same list the constructor received, including any flags changed by clicks.
     */
    public ArrayList<OthersModelList> getOthersModelList() {
        return othermlist;
    }
}
