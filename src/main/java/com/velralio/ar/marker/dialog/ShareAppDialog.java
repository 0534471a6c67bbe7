/*
 * Lists in a grid every activity that accepts a plain-text ACTION_SEND. When one is tapped, it
 * closes and sends a fixed share subject and text to that app's package. onCreate queries the
 * PackageManager once and replaces the apps list. MyGridAdapter then reads that list for its
 * count, items and cells, and it is not refreshed while the dialog stays open. Each cell keeps its
 * position as a tag, so its click handler can look the chosen ResolveInfo back up in apps and pass
 * it to shareApp.
 */
package com.velralio.ar.marker.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.velralio.ar.printer.R;
import com.velralio.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ShareAppDialog extends Dialog {
    // 分享app打开的对话框
    private Button about_close_btn;
    private GridView shareapp_grid;

    private Context mContext;
    /**
     * Replaced with a new list in onCreate, so the adapter sees an empty list until onCreate has
     * run.
     */
    List<ResolveInfo> apps = new ArrayList<ResolveInfo>();
    /**
     * Fetched once in the constructor and reused for every label and icon load in getView.
     */
    PackageManager pm;
    MyGridAdapter mgAdapter;


    public ShareAppDialog(Context context, int theme) {
        super(context, theme);

        this.mContext = context;
        pm = mContext.getPackageManager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_shareapp);
        setCanceledOnTouchOutside(true);
        shareapp_grid = (GridView) findViewById(R.id.shareapp_grid);
        about_close_btn = (Button) findViewById(R.id.about_close_btn);

        // 构建分享的Intent
        Intent it = new Intent(Intent.ACTION_SEND);
        // Same MIME type as the intent shareApp sends, so every listed app accepts what it later
        // receives.
        it.setType("text/plain");

        apps.clear();
        // The query result replaces the list object; when no app matches, the list is empty and
        // the grid shows no cells.
        apps = mContext.getPackageManager().queryIntentActivities(it, 0);
        mgAdapter = new MyGridAdapter();
        shareapp_grid.setAdapter(mgAdapter);

        about_close_btn.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 根据包名分享应用
     *
     * @param info 目标应用的信息
     */
    private void shareApp(ResolveInfo info) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setType("text/plain");
        String msg = mContext.getString(R.string.share_msg);
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, mContext.getString(R.string.share_subject));
        intent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
        // Restricts the share to the tapped app's package, so the chooser built below only offers
        // that app's matching activities.
        intent.setPackage(info.activityInfo.packageName);
        mContext.startActivity(Intent.createChooser(intent, mContext.getString(R.string.share_title)));
    }

    /**
     * Reads the outer dialog's apps and pm fields directly, so it always reflects whichever list
     * onCreate last stored.
     */
    class MyGridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return apps.size();
        }

        @Override
        public Object getItem(int position) {
            return apps.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is simply the position, because the list has no stable ids of its own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewhold;
            // A recycled cell reuses the ViewHolder stored in its tag, which avoids inflating the
            // layout and calling findViewById again.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.app_item, null);
                viewhold = new ViewHolder();
                viewhold.shared_app = (TextView) convertView.findViewById(R.id.shared_app);
                convertView.setTag(viewhold);
            } else {
                viewhold = (ViewHolder) convertView.getTag();
            }

            ResolveInfo info = apps.get(position);
            viewhold.shared_app.setText(info.loadLabel(pm));
            Drawable drawable = info.loadIcon(pm);
            // setCompoundDrawables uses the drawable's own bounds, so they must be set first. With
            // Utils.desityScale at 1.5, each icon is (int)(72*1.5) = 108 pixels square.
            drawable.setBounds(0, 0, (int) (72 * Utils.desityScale), (int) (72 * Utils.desityScale));
            viewhold.shared_app.setCompoundDrawables(null, drawable, null, null);

            // Rewritten on every bind because a recycled cell may now show another app. The
            // listener reads this tag at click time instead of a captured position.
            viewhold.shared_app.setTag(position);
            viewhold.shared_app.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before sharing; shareApp starts the chooser through
                    // mContext, so it does not depend on the dialog still showing.
                    dismiss();
                    int pos = (Integer) v.getTag();
                    shareApp(apps.get(pos));
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView shared_app;
        }
    }
}
