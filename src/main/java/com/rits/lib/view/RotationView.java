/*
 * Draws a camera overlay on a transparent surface stacked above other views: a centred square box
 * with shaded surroundings, corner marks and a moving scan line, or a progress dial once progress
 * is reported. surfaceChanged sizes the box and starts a loop on mHandler that redraws the scan
 * frame every 70 ms; startScan restarts it, and stopScan, surfaceDestroyed and each paint call end
 * it. Both drawing methods lock the same holder, so a scan frame and a progress frame never draw
 * at once.
 */
package com.rits.lib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.velralio.ar.printer.R;
import com.velralio.utils.Utils;

/**
 * AR主界面识别动画绘制
 */
public class RotationView extends SurfaceView implements SurfaceHolder.Callback {
	Paint paint = new Paint();
	Matrix mt = new Matrix();
	/**
	 * Static, so every instance shares these bitmaps; each constructor call decodes them again and
	 * replaces the previous ones.
	 */
	private static Bitmap zhizhen;
	private static Bitmap icon_qr;
	/**
	 * Box side in pixels; the constructor multiplies it by Utils.scale, so that value must be set
	 * before any instance is built.
	 */
	int qrsize = 140;
	int changeRate = 0;

	/**
	 * Uses the Looper of the thread that builds the view, so each scan frame is drawn on that
	 * thread.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// With qrsize 140 the offsets run 0, 13, up to 130; the next value, 143, reaches
				// 135 and wraps to 0, so the line stays inside the box.
				if (changeRate >= qrsize-5) {
					changeRate = 0;
				}
				paintScan(changeRate);
				changeRate += 13;
				// Each frame posts the next, so a single pending message keeps the loop alive, and
				// removing message 0 stops it.
				mHandler.sendEmptyMessageDelayed(0, 70);
				break;

			default:
				break;
			}
		};
	};
	private SurfaceHolder holder;
	private int mWidth;
	private int mHeight;

	public RotationView(Context context) {
		this(context, null);
	}

	public RotationView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RotationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		holder = getHolder();
		holder.addCallback(this);
		// 设置surfaceview背景透明
		holder.setFormat(PixelFormat.TRANSLUCENT);
		setZOrderOnTop(true);

		zhizhen = BitmapFactory.decodeResource(context.getResources(), R.drawable.progress_arrow);
		icon_qr = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_qr);

		paint.setAntiAlias(true);
		paint.setDither(true);
		qrsize =(int)(qrsize*Utils.scale);
		// Top edge of the shaded region; the band above it is left clear.
		toTop = (int) (97f*Utils.desityScale / 2);
	}

	/** 识别框的大小 **/
	private int mLeft, mTop, mRight, mBottom;
	int toTop;

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		mWidth = width;
		mHeight = height;

		// Centres the box horizontally and 30 px below the vertical centre; for example, a 720 by
		// 1280 surface with qrsize 140 gives left 290, right 430, top 600 and bottom 740.
		mLeft = (mWidth - qrsize) / 2;
		mRight = (mWidth + qrsize) / 2;
		mTop = (mHeight - qrsize) / 2 + 30;
		mBottom = (mHeight + qrsize) / 2 + 30;

		// A change restarts the one scan loop.
		mHandler.removeMessages(0);
		mHandler.sendEmptyMessage(0);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {}

	public void startScan() {
		changeRate = 0;
		mHandler.removeMessages(0);
		mHandler.sendEmptyMessage(0);
	}

	public void stopScan() {
		mHandler.removeMessages(0);
	}

	public void paintScan(int rate) {
		Canvas mCanvas = null;
		try {
			// Holds the holder lock while drawing, so paint and paintScan cannot interleave on one
			// canvas.
			synchronized (holder) {
				mCanvas = getHolder().lockCanvas();
				mCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
						| Paint.FILTER_BITMAP_FLAG));
				// CLEAR wipes the previous frame to full transparency; SRC then stays set, so the
				// half-transparent shading replaces pixels instead of blending with them.
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
				mCanvas.drawPaint(paint);
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
				mCanvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);

				paint.setARGB(128, 0, 0, 0);
				paint.setStyle(Paint.Style.FILL);
				
				// 上下左右4个区域阴影
				mCanvas.drawRect(new Rect(0, toTop, mWidth, mTop), paint);
				mCanvas.drawRect(new Rect(0, mBottom, mWidth, mHeight), paint);
				mCanvas.drawRect(new Rect(0, mTop, mLeft, mBottom), paint);
				mCanvas.drawRect(new Rect(mRight, mTop, mWidth, mHeight), paint);
				
				// 绘制白色边框
				paint.setARGB(255, 255, 255, 255);
				paint.setStrokeWidth(1);
				// 绘制上边框
				mCanvas.drawLine(mLeft, mTop, mRight, mTop, paint);
				// 绘制下边框
				mCanvas.drawLine(mLeft, mBottom, mRight, mBottom, paint);
				// 绘制左边框
				mCanvas.drawLine(mLeft, mTop, mLeft, mBottom, paint);
				// 绘制右边框
				mCanvas.drawLine(mRight, mTop, mRight, mBottom, paint);
				// 绘制绿色识别条
				paint.setColor(Color.GREEN);
				paint.setStrokeCap(Cap.SQUARE);      //画笔Cap
				paint.setStrokeJoin(Join.ROUND);  //画笔Join
				paint.setStrokeWidth(6);
				// 绘制上方左侧拐角
				mCanvas.drawLine((mLeft + 1), (mTop + 1), (mLeft + 1), (mTop + 30), paint);
				mCanvas.drawLine((mLeft + 1), (mTop + 1), (mLeft + 30), (mTop + 1), paint);
				
				mCanvas.drawLine((mRight - 30), (mTop + 1), (mRight - 1), (mTop + 1), paint);
				mCanvas.drawLine((mRight - 1), (mTop + 1), (mRight - 1), (mTop + 30), paint);
				
				mCanvas.drawLine((mLeft + 1), (mBottom - 1), (mLeft + 1), (mBottom - 30), paint);
				mCanvas.drawLine((mLeft + 1), (mBottom - 1), (mLeft + 30), (mBottom - 1), paint);
				
				mCanvas.drawLine((mRight - 1), (mBottom - 1), (mRight - 1), (mBottom - 30), paint);
				mCanvas.drawLine((mRight - 1), (mBottom - 1), (mRight - 30), (mBottom - 1), paint);
				
				// The scan line spans the box 5 px in from each side, at rate pixels below the
				// inset top.
				mCanvas.drawLine((mLeft + 5), (mTop + 5 + rate), (mRight - 5), (mTop + 5 + rate), paint);
				//绘制qrcode图标
				mCanvas.drawBitmap(icon_qr, mLeft, mBottom + 25, null);
				//绘制文字
				paint.setColor(Color.WHITE);
				paint.setTextSize(12f * Utils.desityScale);
				paint.setTextAlign(Paint.Align.LEFT);
				// Both text lines start 20 px right of the QR icon, with baselines about one and
				// two text sizes below the box bottom.
				mCanvas.drawText(getResources().getString(R.string.scan_qr_1), mLeft + icon_qr.getWidth() + 20, mBottom + 23 + 13f * Utils.desityScale,  paint);	
				mCanvas.drawText(getResources().getString(R.string.scan_qr_2), mLeft + icon_qr.getWidth() + 20, mBottom + 27 + 26f * Utils.desityScale,  paint);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mCanvas != null) {
				getHolder().unlockCanvasAndPost(mCanvas);
			}
		}
	}

	/**
	 * Draws one progress frame for rate as a fraction of completion; for example, 0.25 gives a 90
	 * degree arc and the text 25%, while a rate of 0 or less leaves the surface cleared.
	 */
	public void paint(float rate) {
		Canvas mCanvas = null;
		try {
			synchronized (holder) {
				mCanvas = getHolder().lockCanvas();
				if (null == mCanvas) {
					return;
				}
				mCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
				mCanvas.drawPaint(paint);
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
				mCanvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);

				// Ends the scan loop so that its next frame does not overwrite this progress
				// frame.
				stopScan();
				if (rate > 0) {
					paint.setARGB(128, 0, 0, 0);
					paint.setStyle(Paint.Style.FILL);
					mCanvas.drawRect(new Rect(0, toTop, mWidth, mHeight), paint);

					// Rotates the pointer bitmap about the point 18, 97 in its own pixels, then
					// translates it so that point lands on the box centre.
					mt.setRotate(rate * 360, 18, 97);
					mt.postTranslate((mRight - mLeft) / 2f - 18 + mLeft, (mBottom - mTop) / 2f - 97 + mTop);
					paint.setARGB(255, 21, 131, 238);
					paint.setStrokeCap(Cap.ROUND);
					paint.setStrokeJoin(Join.ROUND);
					paint.setStrokeWidth(12);
					mCanvas.drawLine((mRight - mLeft) / 2 + mLeft, 30f * Utils.desityScale + mTop, (mRight - mLeft) / 2 + mLeft,
							mTop + 6, paint);
					RectF oval = new RectF(mLeft + 6, mTop + 6, mRight - 6, mBottom - 6);
					paint.setStyle(Style.STROKE);
					mCanvas.drawArc(oval, -90, rate * 360, false, paint);

					mCanvas.drawBitmap(zhizhen, mt, null);
					paint.setTextSize(26f *Utils.desityScale);
					paint.setStrokeWidth(2);
					paint.setTextAlign(Paint.Align.CENTER);
					paint.setStyle(Paint.Style.FILL);
					mCanvas.drawText((int) (rate * 100) + "%", (mRight - mLeft) / 2f + mLeft, (mBottom - mTop)
							/ 2f + 50f * Utils.desityScale + mTop, paint);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mCanvas != null) {
				getHolder().unlockCanvasAndPost(mCanvas);
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// surfaceChanged starts the loop again on the next surface
		stopScan();
	}
}
