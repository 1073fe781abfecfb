/*
 * Draws one or more strings, optionally led by a bitmap, as a single strip that slides from the
 * right edge to the left by speed pixels per frame. An init method must run first: it measures the
 * strip and fills the offsets onDraw reads, and the array-based ones reset all state through
 * InitParameter. While running, onDraw paints the strip, advances x and calls invalidate for the
 * next frame. A click toggles scrolling, and after run_lap passes the view stops itself and sets
 * bDone.
 */
package com.ixderen.module.lib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

public class AutoScrollTextView extends AppCompatTextView implements android.view.View.OnClickListener {

	public static final String TAG = "AutoScrollTextView";

	/**
	 * The array-based init methods replace this with the caller's array, so entries may be null;
	 * null entries are skipped when measured and drawn.
	 */
	private String[] text = new String[5];
	private Bitmap bitmap = null;
	private float textLength = 0;
	private float[] temp_textLength = new float[5];
	private float imageWidth = 0;//图片宽度
	private float totalLength = 0;//z字符串总长度
	private float viewWidth = 0;//控件宽度
	/**
	 * The strip is drawn at temp_view_plus_text_length - x, so it starts at the right edge when x
	 * equals totalLength and moves left as x grows.
	 */
	private float x = 0;
	private float y = 0;
	private float y_Image = 0;
	private float temp_view_plus_text_length = 0.0f;
	private float temp_view_plus_two_text_length = 0.0f;
	private boolean isRunning = false;
	private float speed = 0.5f;
	private Paint[] paint = new Paint[6];
	private static final int TEXTCOLOR_DEFAULT = 0xFF9369C0;
	private int count = 0;
	private int run_lap = 1;
	public boolean bDone = false;
	private boolean isInited = false;

	public AutoScrollTextView(Context context) {
		super(context);
		initView();
	}

	public AutoScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public AutoScrollTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		this.setOnClickListener(this);
	}

	/**
	 * Sizes the text, paint and measured-width arrays to textNum so they line up with the caller's
	 * array that init then assigns; speed becomes 1 here although the field starts at 0.5.
	 */
	public void InitParameter(final int textNum)
	{
		text = new String[textNum];
		viewWidth = 0;
		paint = new Paint[textNum];
		bitmap = null;
		textLength = 0;
		temp_textLength = new float[textNum];
		imageWidth = 0;//图片宽度
		totalLength = 0;//z字符串总长度
		x = 0;
		y = 0;
		y_Image = 0;
		temp_view_plus_text_length = 0.0f;
		temp_view_plus_two_text_length = 0.0f;
		isRunning = false;
		speed = 1f;
		count = 0;
		run_lap = 1;
		bDone = false;
		isInited = false;
	}

	public void init(WindowManager windowManager,String string,int color){
		// Uses the TextView's own paint, so the colour set below also changes the view's paint;
		// text[0] is written into the current array, and onDraw takes the single-string path only
		// while text[1] is null.
		paint = new Paint[2];
		paint[0] = getPaint();
		if(string != null)
			text[0] = string;
		else
			text[0] = this.getText().toString();//得到要显示的字符串

		if(color != 0)
			paint[0].setColor(color);
		else
			paint[0].setColor(TEXTCOLOR_DEFAULT);//这些代码为设置字体颜色
		textLength = paint[0].measureText(text[0]);//测得字符串的宽度

		viewWidth = getWidth();//得到组件的宽度

		// Before layout getWidth returns 0, so the display width stands in; with no WindowManager
		// it stays 0.
		if (viewWidth == 0) {
			if (windowManager != null){
				Display display = windowManager.getDefaultDisplay();
				viewWidth = display.getWidth();//得到屏幕的宽度
			}
		}

		totalLength = textLength;
		x = totalLength;

		temp_view_plus_text_length = viewWidth + totalLength;
		temp_view_plus_two_text_length = viewWidth + totalLength * 2;
		y = getTextSize() + getPaddingTop();//记住这个函数获得的值是组件最底下的值，而不是我们写字能看到的上边，总之就是不能简单的用组件的高度。
		isInited = true;
	}

	public void init(WindowManager windowManager, Bitmap bitmap, String[] text, int[] color, int[] size) {
		// Arrays of unequal length leave every field as it was.
		if( (text.length != color.length) || (text.length != size.length))
			return;

		InitParameter(text.length);

		viewWidth = getWidth();//得到组件的宽度

		if (viewWidth == 0) {
			if (windowManager != null){
				Display display = windowManager.getDefaultDisplay();
				viewWidth = display.getWidth();//得到屏幕的宽度
			}
		}

		try
		{
			this.bitmap = bitmap;
			if (this.bitmap != null)
				imageWidth = this.bitmap.getWidth();//得到图片的宽度
		}
		catch (OutOfMemoryError e)
		{
			System.gc();
			e.printStackTrace();
		}
		this.text = text;//得到要显示的字符串

		for(int i = 0;i < this.text.length; i++)
		{
			if (this.text[i] == null)
				continue;
			paint[i] = new Paint();

			if(color[i] != 0)
				paint[i].setColor(color[i]);
			else
				paint[i].setColor(TEXTCOLOR_DEFAULT);//这些代码为设置字体颜色

			// With a bitmap, a size of 0 makes the text as tall as the bitmap; without one every
			// string uses 20 whatever its size.
			if(bitmap != null)
			{
				if(size[i] != 0)
					paint[i].setTextSize(size[i]);
				else
				{
					if(this.bitmap != null)
						paint[i].setTextSize(this.bitmap.getHeight());
				}
			}
			else
			{
				paint[i].setTextSize(20);
			}
			paint[i].setStyle(Paint.Style.STROKE);
			temp_textLength[i] = paint[i].measureText(this.text[i]);//测得字符串的宽度

			textLength += temp_textLength[i];
		}

		// The strip width counts the image first, matching onDraw, which places the bitmap before
		// the strings.
		totalLength = textLength + imageWidth;
		x = totalLength;

		temp_view_plus_text_length = viewWidth + totalLength;
		temp_view_plus_two_text_length = viewWidth + totalLength * 2;

		// Top padding, when set, fixes the image's top; otherwise the image is centred in the
		// current height.
		if(getPaddingTop() != 0)
			y_Image = getPaddingTop();//显示图片的垂直位置（y坐标）
		else if (this.bitmap != null)
			y_Image = (getHeight() - this.bitmap.getHeight())/2;
		y = getTextSize() + getPaddingTop();//文字显示的垂直位置(y坐标)

		isInited = true;
	}

	public void init(WindowManager windowManager, String[] text, int[] color, int[] size) {
		if( (text.length != color.length) || (text.length != size.length))
			return;

		InitParameter(text.length);

		viewWidth = getWidth();//得到组件的宽度

		if (viewWidth == 0) {
			if (windowManager != null){
				Display display = windowManager.getDefaultDisplay();
				viewWidth = display.getWidth();//得到屏幕的宽度
			}
		}

		this.text = text;//得到要显示的字符串

		for(int i = 0;i < this.text.length; i++)
		{
			if (this.text[i] == null)
				continue;
			paint[i] = new Paint();

			if(color[i] != 0)
				paint[i].setColor(color[i]);
			else
				paint[i].setColor(TEXTCOLOR_DEFAULT);//这些代码为设置字体颜色

			if(size[i] != 0)
				paint[i].setTextSize(size[i]);
			else
				paint[i].setTextSize(20);
			paint[i].setStyle(Paint.Style.STROKE);
			temp_textLength[i] = paint[i].measureText(this.text[i]);//测得字符串的宽度
			textLength += temp_textLength[i];
		}

		totalLength = textLength;
		x = totalLength;

		temp_view_plus_text_length = viewWidth + totalLength;
		temp_view_plus_two_text_length = viewWidth + totalLength * 2;
		y = getTextSize() + getPaddingTop();//文字显示的垂直位置(y坐标)
		isInited = true;
	}



	public void startScroll() {
		isRunning = true;
		invalidate();
	}

	public void stopScroll() {
		isRunning = false;
		invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {

		if(text.length > 1 && text[1] != null)
		{
			if (bitmap != null)
			{
				canvas.drawBitmap(bitmap,temp_view_plus_text_length - x,y_Image,null);

				// textLength is reused as a running offset, so each string starts where the image
				// and the earlier strings end; after a frame it no longer holds the total.
				textLength = 0.0f;
				for(int i = 0; i < text.length; i++)
				{//支持多个string同时显示
					if (text[i] == null)
						continue;
					canvas.drawText(text[i], temp_view_plus_text_length - x + imageWidth + textLength, y, paint[i]);
					textLength += temp_textLength[i];
				}
			}
			else
			{
				textLength = 0.0f;
				for(int i = 0; i < text.length; i++)
				{//支持多个string同时显示
					if (text[i] == null)
						continue;
					canvas.drawText(text[i], temp_view_plus_text_length - x + textLength, y, paint[i]);
					textLength += temp_textLength[i];
				}
			}
		}
		else if(text[0] != null)
		{
			canvas.drawText(text[0], temp_view_plus_text_length - x, y, paint[0]);//画单个字符串
		}
		else
		{
			new Canvas();
			isRunning = false;
		}

		if(!isRunning){
			return;
		}

		// Example with viewWidth 300, totalLength 100 and speed 1: x runs from 100, and once past
		// 500 the strip is fully off the left edge, so x returns to 100 and count becomes 1.
		x += speed;
		float end = totalLength;
		if ( x > temp_view_plus_two_text_length )
		{
			x = end;
			count++;
		}

		// Continuing with run_lap 1, the run stops when x reaches 400, which puts the strip's
		// start at the left edge; because count starts at 0, a lap of 0 stops the first pass at
		// that point.
		if ( x >= temp_view_plus_text_length && count == run_lap )
		{
			isRunning = false;
			bDone = true;
			count = 0;
		}

		invalidate();
	}

	/**
	 * Returning before invalidate in onDraw ends the frame loop, and startScroll's invalidate
	 * restarts it.
	 */
	public void onClick(View v) {
		if(isRunning)
			stopScroll();
		else
			startScroll();
	}

	public float getSpeed()
	{
		return speed;
	}

	public void setSpeed(float speed)
	{
		this.speed = speed;
	}

	public void setLap(int lap)
	{
		run_lap = lap;
	}

	public int getLap()
	{
		return run_lap;
	}

	public boolean getRunState()
	{
		return isRunning;
	}

	public boolean getInitComplete()
	{
		return isInited;
	}

}
