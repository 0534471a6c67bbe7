/*
 * Draws a circular progress indicator: a stroked circle as wide as the view, plus a filled pie
 * wedge that grows clockwise from the top as the rate rises. Callers set the rate and an ARGB
 * colour through setRate, then redraw the view themselves, since setRate does not invalidate.
 */
package com.rits.lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class DownView extends View{
	Paint paint = new Paint();

	public DownView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public DownView(Context context) {
		super(context,null);
	}
	public DownView(Context context, AttributeSet attrs) {
		super(context, attrs,0);
	}
	
	float rate;
	int alpha,red,green,blue;
	/**
	 * Rate is a fraction of a full turn, so 0.5 sweeps a half disc; each colour channel is 0 to
	 * 255, as Paint.setARGB expects.
	 */
	public void setRate(float mrate,int _a,int _r,int _g,int _b){
		this.rate=mrate;
		this.alpha=_a;
		this.red=_r;
		this.green=_g;
		this.blue=_b;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setAntiAlias(true);
		paint.setDither(true);
		
		paint.setARGB(0, 0, 0, 0);
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);

		paint.setARGB(alpha, red, green, blue);
		paint.setStyle(Paint.Style.STROKE);
		paint.setTextSize(6f);
		canvas.drawCircle(getWidth()/2, getHeight()/2, getWidth()/2, paint);
		
		if(rate>0){
			paint.setStyle(Paint.Style.FILL);
			canvas.drawArc(new RectF(0, 0, getWidth(), getHeight()), -90,360*rate, true, paint);
		}
	}
}
