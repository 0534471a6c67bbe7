package com.rits.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

/**
 * An on/off switch declared in layouts; a tap toggles it and reports to its
 * OnCheckedChangeListener.
 */
public class SwitchButton extends ToggleButton {

	/**
	 * Layout inflation calls this two-argument constructor, so a layout tag needs it.
	 */
	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
