/*
 * Shows a printer model's specifications for the region in Utils.locationAR. The constructor only
 * stores the context and the PrinterModel, and all the work happens in onCreate. onCreate inflates
 * the layout, picks the regional ModelLocation from the model, then fills icons and text from it.
 * Integer capability codes map 0 to a hidden icon, 1 to the standard icon and 2 to the option
 * icon. For operating systems and paper size, a regional value of -1 or null falls back to the
 * PrinterModel's own value. A details link opens the regional URL through an ACTION_VIEW intent,
 * and the close button dismisses the dialog.
 */
package com.velralio.ar.marker.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.ar.marker.model.ModelLocation;
import com.velralio.ar.marker.model.PrinterModel;
import com.velralio.ar.printer.R;
import com.velralio.utils.Utils;

public class ModeParamsDialog extends Dialog {
    private Context mContext;
    /**
     * Model passed in by the caller; onCreate reads its region-specific records and takes fallback
     * OS and paper-size values from it.
     */
    private PrinterModel pm;
    private LinearLayout param_layout_network;
    private TextView param_dimensions;
    private TextView param_dimensions_what;
    private TextView param_network;
    private TextView param_os;
    private ImageView param_os_unix;
    private ImageView param_os_mac;
    private ImageView param_os_win;
    private ImageView param_os_android;
    private ImageView param_os_ios;
    private TextView param_paper;
    private TextView param_paper_what;
    private TextView param_resolution;
    private TextView param_resolution_what;
    private TextView param_speed;
    private TextView param_speed_bw;
    private TextView param_speed_color;
    private TextView param_speed_common;
    private TextView param_dimensions_tag;
    private ImageView param_network_usb;
    private ImageView param_network_nic;
    private ImageView param_network_wifi;
    private ImageView param_network_bluetooth;
    private TextView param_network_etc;
    private TextView param_showdetail;
    private TextView param_option;
    /**
     * Regional record chosen in onCreate from pm by Utils.locationAR; every later read in onCreate
     * goes to this record first.
     */
    private ModelLocation mc;
    private Button close_btn;
    /**
     * Regional product URL copied from mc in onCreate. It starts as an empty string, and an empty
     * value hides the details link.
     */
    String httpUrl = "";

    /**
     * Stores the context, which is used later for string resources and for starting the URL
     * activity, and stores the model; no view work happens until onCreate runs.
     */
    public ModeParamsDialog(Context context, int theme, PrinterModel _pm) {
        super(context, theme);
        mContext = context;
        pm = _pm;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_modeparams);
        // Touching outside cancels this dialog, unlike the two download dialogs, which turn this
        // off.
        this.setCanceledOnTouchOutside(true);
        param_layout_network = (LinearLayout) findViewById(R.id.param_layout_network);
        param_dimensions = (TextView) findViewById(R.id.param_dimensions);
        param_dimensions_what = (TextView) findViewById(R.id.param_dimensions_what);
        param_network = (TextView) findViewById(R.id.param_network);
        param_os = (TextView) findViewById(R.id.param_os);
        param_os_unix = (ImageView) findViewById(R.id.param_os_unix);
        param_os_mac = (ImageView) findViewById(R.id.param_os_mac);
        param_os_win = (ImageView) findViewById(R.id.param_os_win);
        param_os_android = (ImageView) findViewById(R.id.param_os_android);
        param_os_ios = (ImageView) findViewById(R.id.param_os_ios);
        param_paper = (TextView) findViewById(R.id.param_paper);
        param_paper_what = (TextView) findViewById(R.id.param_paper_what);
        param_resolution = (TextView) findViewById(R.id.param_resolution);
        param_resolution_what = (TextView) findViewById(R.id.param_resolution_what);
        param_speed = (TextView) findViewById(R.id.param_speed);
        param_speed_bw = (TextView) findViewById(R.id.param_speed_bw);
        param_speed_color = (TextView) findViewById(R.id.param_speed_color);
        param_speed_common = (TextView) findViewById(R.id.param_speed_common);
        param_network_usb = (ImageView) findViewById(R.id.param_networt_usb);
        param_network_nic = (ImageView) findViewById(R.id.param_networt_nic);
        param_network_wifi = (ImageView) findViewById(R.id.param_networt_wifi);
        param_network_bluetooth = (ImageView) findViewById(R.id.param_networt_bluetooth);
        param_showdetail = (TextView) findViewById(R.id.param_showdetail);
        param_option = (TextView) findViewById(R.id.param_option);
        param_network_etc = (TextView) findViewById(R.id.param_network_etc);
        param_dimensions_tag = (TextView) findViewById(R.id.param_dimensions_tag);
        // Hidden by default here; it is shown again further down only when the regional record has
        // a dimensions tag.
        param_dimensions_tag.setVisibility(View.GONE);
        // Selects the regional record. The code below reads mc without a null check, so onCreate
        // relies on pm being non-null and on Utils.locationAR being one of the six listed regions.
        if (pm != null) {
            switch (Utils.locationAR) {
                case cn:
                    mc = pm.getCN();
                    break;
                case jp:
                    mc = pm.getJP();
                    break;
                case us:
                    mc = pm.getUS();
                    break;
                case eu:
                    mc = pm.getEU();
                    break;
                case ap:
                    mc = pm.getAP();
                    break;
                case la:
                    mc = pm.getLA();
                    break;
                default:
                    break;
            }
        }
        // The option label is visible only for the value 1. Any other value makes it INVISIBLE,
        // which keeps its space in the layout.
        if (mc.getModelOption() == 1) {
            param_option.setVisibility(View.VISIBLE);
        } else {
            param_option.setVisibility(View.INVISIBLE);
        }
        httpUrl = mc.getModelUrl();

        // The whole interface row becomes INVISIBLE, not GONE, when all four interface codes are
        // 0, so the row still takes up space.
        if (mc.getModelIfUSB() == 0 && mc.getModelIfNIC() == 0 && mc.getModelIfWIFI() == 0 && mc.getModelIfBT() == 0) {
            param_layout_network.setVisibility(View.INVISIBLE);
        } else {
            param_layout_network.setVisibility(View.VISIBLE);
        }
        // Each interface code works the same way: 0 hides the icon (GONE), 1 shows the standard
        // drawable and 2 shows the option drawable. Any other value leaves the icon as the layout
        // defines it. The NIC, WIFI and BT switches below repeat this mapping.
        switch (mc.getModelIfUSB()) {
            case 0:
                param_network_usb.setVisibility(View.GONE);
                break;
            case 1:
                param_network_usb.setVisibility(View.VISIBLE);
                param_network_usb.setImageResource(R.drawable.icon_usb);
                break;
            case 2:
                param_network_usb.setVisibility(View.VISIBLE);
                param_network_usb.setImageResource(R.drawable.icon_usb_option);
                break;
            default:
                break;
        }
        switch (mc.getModelIfNIC()) {
            case 0:
                param_network_nic.setVisibility(View.GONE);
                break;
            case 1:
                param_network_nic.setVisibility(View.VISIBLE);
                param_network_nic.setImageResource(R.drawable.icon_nic);
                break;
            case 2:
                param_network_nic.setVisibility(View.VISIBLE);
                param_network_nic.setImageResource(R.drawable.icon_nic_option);
                break;
            default:
                break;
        }
        switch (mc.getModelIfWIFI()) {
            case 0:
                param_network_wifi.setVisibility(View.GONE);
                break;
            case 1:
                param_network_wifi.setVisibility(View.VISIBLE);
                param_network_wifi.setImageResource(R.drawable.icon_wifi);
                break;
            case 2:
                param_network_wifi.setVisibility(View.VISIBLE);
                param_network_wifi.setImageResource(R.drawable.icon_wifi_option);
                break;
            default:
                break;
        }
        switch (mc.getModelIfBT()) {
            case 0:
                param_network_bluetooth.setVisibility(View.GONE);
                break;
            case 1:
                param_network_bluetooth.setVisibility(View.VISIBLE);
                param_network_bluetooth.setImageResource(R.drawable.icon_blueteeth);
                break;
            case 2:
                param_network_bluetooth.setVisibility(View.VISIBLE);
                param_network_bluetooth.setImageResource(R.drawable.icon_blueteeth_option);
                break;
            default:
                break;
        }
        // param_network_etc is VISIBLE only when getModelEtc() returns 1 and INVISIBLE otherwise.
        if (mc.getModelEtc() == 1) {
            param_network_etc.setVisibility(View.VISIBLE);
        } else {
            param_network_etc.setVisibility(View.INVISIBLE);
        }
        // For each OS icon, a regional value of -1 defers to the same field on pm; any other value
        // is used as is. Both paths use the 0/1/2 mapping of the interface icons, and a value
        // outside it leaves the icon untouched. Example: a regional Mac value of -1 with a pm
        // value of 2 shows icon_os_mac_option.
        if (mc.getModelOsMac() == -1) {
            if (pm.getModelOsMac() == 0) {
                param_os_mac.setVisibility(View.GONE);
            } else if (pm.getModelOsMac() == 1) {
                param_os_mac.setVisibility(View.VISIBLE);
                param_os_mac.setImageResource(R.drawable.icon_os_mac);
            } else if (pm.getModelOsMac() == 2) {
                param_os_mac.setVisibility(View.VISIBLE);
                param_os_mac.setImageResource(R.drawable.icon_os_mac_option);
            }
        } else {
            if (mc.getModelOsMac() == 0) {
                param_os_mac.setVisibility(View.GONE);
            } else if (mc.getModelOsMac() == 1) {
                param_os_mac.setVisibility(View.VISIBLE);
                param_os_mac.setImageResource(R.drawable.icon_os_mac);
            } else if (mc.getModelOsMac() == 2) {
                param_os_mac.setVisibility(View.VISIBLE);
                param_os_mac.setImageResource(R.drawable.icon_os_mac_option);
            }
        }
        // Unix icon, with the same -1 fallback to pm and the same 0/1/2 mapping as the Mac icon.
        if (mc.getModelOsUnix() == -1) {
            if (pm.getModelOsUnix() == 0) {
                param_os_unix.setVisibility(View.GONE);
            } else if (pm.getModelOsUnix() == 1) {
                param_os_unix.setVisibility(View.VISIBLE);
                param_os_unix.setImageResource(R.drawable.icon_os_unix);
            } else if (pm.getModelOsUnix() == 2) {
                param_os_unix.setVisibility(View.VISIBLE);
                param_os_unix.setImageResource(R.drawable.icon_os_unix_option);
            }
        } else {
            if (mc.getModelOsUnix() == 0) {
                param_os_unix.setVisibility(View.GONE);
            } else if (mc.getModelOsUnix() == 1) {
                param_os_unix.setVisibility(View.VISIBLE);
                param_os_unix.setImageResource(R.drawable.icon_os_unix);
            } else if (mc.getModelOsUnix() == 2) {
                param_os_unix.setVisibility(View.VISIBLE);
                param_os_unix.setImageResource(R.drawable.icon_os_unix_option);
            }
        }
        // Windows icon, with the same fallback and mapping.
        if (mc.getModelOsWin() == -1) {
            if (pm.getModelOsWin() == 0) {
                param_os_win.setVisibility(View.GONE);
            } else if (pm.getModelOsWin() == 1) {
                param_os_win.setVisibility(View.VISIBLE);
                param_os_win.setImageResource(R.drawable.icon_os_win);
            } else if (pm.getModelOsWin() == 2) {
                param_os_win.setVisibility(View.VISIBLE);
                param_os_win.setImageResource(R.drawable.icon_os_win_option);
            }

        } else {
            if (mc.getModelOsWin() == 0) {
                param_os_win.setVisibility(View.GONE);
            } else if (mc.getModelOsWin() == 1) {
                param_os_win.setVisibility(View.VISIBLE);
                param_os_win.setImageResource(R.drawable.icon_os_win);
            } else if (mc.getModelOsWin() == 2) {
                param_os_win.setVisibility(View.VISIBLE);
                param_os_win.setImageResource(R.drawable.icon_os_win_option);
            }
        }
        // Android icon, with the same fallback and mapping.
        if (mc.getModelOsAndroid() == -1) {
            if (pm.getModelOsAndroid() == 0) {
                param_os_android.setVisibility(View.GONE);
            } else if (pm.getModelOsAndroid() == 1) {
                param_os_android.setVisibility(View.VISIBLE);
                param_os_android.setImageResource(R.drawable.icon_os_android);
            } else if (pm.getModelOsAndroid() == 2) {
                param_os_android.setVisibility(View.VISIBLE);
                param_os_android.setImageResource(R.drawable.icon_os_android_option);
            }
        } else {
            if (mc.getModelOsAndroid() == 0) {
                param_os_android.setVisibility(View.GONE);
            } else if (mc.getModelOsAndroid() == 1) {
                param_os_android.setVisibility(View.VISIBLE);
                param_os_android.setImageResource(R.drawable.icon_os_android);
            } else if (mc.getModelOsAndroid() == 2) {
                param_os_android.setVisibility(View.VISIBLE);
                param_os_android.setImageResource(R.drawable.icon_os_android_option);
            }
        }
        // iOS icon, with the same fallback and mapping.
        if (mc.getModelOsIOS() == -1) {
            if (pm.getModelOsIOS() == 0) {
                param_os_ios.setVisibility(View.GONE);
            } else if (pm.getModelOsIOS() == 1) {
                param_os_ios.setVisibility(View.VISIBLE);
                param_os_ios.setImageResource(R.drawable.icon_os_ios);
            } else if (pm.getModelOsIOS() == 2) {
                param_os_ios.setVisibility(View.VISIBLE);
                param_os_ios.setImageResource(R.drawable.icon_os_ios_option);
            }
        } else {
            if (mc.getModelOsIOS() == 0) {
                param_os_ios.setVisibility(View.GONE);
            } else if (mc.getModelOsIOS() == 1) {
                param_os_ios.setVisibility(View.VISIBLE);
                param_os_ios.setImageResource(R.drawable.icon_os_ios);
            } else if (mc.getModelOsIOS() == 2) {
                param_os_ios.setVisibility(View.VISIBLE);
                param_os_ios.setImageResource(R.drawable.icon_os_ios_option);
            }
        }
        // A null regional paper size falls back to the model-wide value; an empty string is still
        // shown as is.
        if (mc.getModelPaperSize() == null) {
            param_paper_what.setText(pm.getModelPaperSize());
        } else {
            param_paper_what.setText(mc.getModelPaperSize());
        }
        // Black-and-white speed is written only when the regional value is non-null, and a
        // non-empty range string then takes precedence over the single value. Example: a range of
        // "15-20" prints "15-20" followed by sf_speed_unit, while a null or empty range prints the
        // plain value instead. A null value leaves the text the layout defines.
        if (mc.getModelSpeedBWhite() != null) {
            if (mc.getModelSpeedBWhiteRange() != null) {
                if (!mc.getModelSpeedBWhiteRange().equals("")) {
                    param_speed_bw.setText(mc.getModelSpeedBWhiteRange() + mContext.getResources().getString(R.string.sf_speed_unit));
                } else {
                    param_speed_bw.setText(mc.getModelSpeedBWhite() + mContext.getResources().getString(R.string.sf_speed_unit));
                }
            } else {
                param_speed_bw.setText(mc.getModelSpeedBWhite() + mContext.getResources().getString(R.string.sf_speed_unit));
            }
        }
        // Colour speed: an empty string hides the view, a non-empty one shows it with the unit
        // appended, and null leaves it as the layout sets it.
        if (mc.getModelSpeedColor() != null) {
            if (mc.getModelSpeedColor().equals("")) {
                param_speed_color.setVisibility(View.GONE);
            } else {
                param_speed_color.setVisibility(View.VISIBLE);
                param_speed_color.setText(mc.getModelSpeedColor() + mContext.getResources().getString(R.string.sf_speed_unit));
            }
        }
        // A non-empty common range replaces both separate speeds, hiding the bw and colour views
        // even if they were filled above, so this block must stay after them. A null or empty
        // range hides only the common view.
        if (mc.getModelSpeedRange() != null) {
            if (mc.getModelSpeedRange().equals("")) {
                param_speed_common.setVisibility(View.GONE);
            } else {
                param_speed_bw.setVisibility(View.GONE);
                param_speed_color.setVisibility(View.GONE);
                param_speed_common.setVisibility(View.VISIBLE);
                param_speed_common.setText(mc.getModelSpeedRange() + mContext.getResources().getString(R.string.sf_speed_unit));
            }
        } else {
            param_speed_common.setVisibility(View.GONE);
        }
        // Resolution and dimensions come only from the regional record, with no fallback to pm.
        param_resolution_what.setText(mc.getModelResolution());
        param_dimensions_what.setText(mc.getModelDimensions());
        // Re-shows the tag hidden at the start of onCreate when the region supplies one; a
        // non-null empty string still makes it visible.
        if (mc.getModelDimensionsTag() != null) {
            param_dimensions_tag.setVisibility(View.VISIBLE);
            param_dimensions_tag.setText(mc.getModelDimensionsTag());
        } else {
            param_dimensions_tag.setVisibility(View.GONE);
        }
        // An INVISIBLE view receives no clicks, so the handler below only runs when the URL is
        // non-empty.
        if (httpUrl.equals("")) {
            param_showdetail.setVisibility(View.INVISIBLE);
        } else {
            param_showdetail.setVisibility(View.VISIBLE);
        }
        // Starts an ACTION_VIEW intent for the URL from the dialog's context. Any exception, such
        // as no app handling the URI, is caught and only printed, and the dialog stays open either
        // way.
        param_showdetail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    Uri uri = Uri.parse(httpUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        close_btn = (Button) findViewById(R.id.close_btn);
        // Closing only dismisses the dialog; nothing is reported back to the caller.
        close_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
