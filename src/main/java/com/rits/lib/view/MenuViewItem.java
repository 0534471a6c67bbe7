package com.rits.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A menu entry declared in layouts; its look for the selected state comes from the layout's
 * state list drawables.
 */
public class MenuViewItem extends TextView {

	/**
	 * Layout inflation calls this two-argument constructor, so a layout tag needs it.
	 */
	public MenuViewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
