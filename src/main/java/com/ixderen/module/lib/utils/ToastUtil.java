/*
 * Shows custom centered toasts, inflated from layouts, with text or a bitmap, through one static
 * Toast in mToast. show and showBitmap create it only when null and then swap its view, showNew
 * replaces it on each call, and cancel clears it. Every path reads BaseApplication.mContext, which
 * must already be set.
 */
package com.ixderen.module.lib.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixderen.module.lib.R;
import com.ixderen.module.lib.base.BaseApplication;

public class ToastUtil {
	/**
	 * The single toast shared by all show methods; null until the first show and again after
	 * cancel.
	 */
	private static Toast mToast;

	private ToastUtil() {
		
	}
	
	public static void showToast(int id) {
		showToast(BaseApplication.mContext.getResources().getString(id));
	}
	
	public static void showToast(int id, Object ... args) {
		showToast(BaseApplication.mContext.getResources().getString(id, args));
	}
	public static void showToast(String content) {
		showToast(content,Toast.LENGTH_SHORT);
	}
	
	public static void showToast(String content, int type) {
		// Null or empty text shows nothing.
		if(TextUtils.isEmpty(content)){
			return;
		}
		show(content);
	}

	public static void showBitmap(Bitmap bitmap) {
		if (mToast == null) {
			mToast = new Toast(BaseApplication.mContext);
		}
		LayoutInflater inflater = LayoutInflater.from(BaseApplication.mContext) ;
		View view = inflater.inflate(R.layout.toast_xml_pic, null);
		// Despite its name, tv holds the ImageView from toast_xml_pic, and the bitmap is the
		// toast's only content.
		ImageView tv = (ImageView) view.findViewById(R.id.iv_content);
		tv.getLayoutParams();
		tv.setImageBitmap(bitmap);
		mToast.setGravity(Gravity.CENTER, 0, 0);
		mToast.setDuration(Toast.LENGTH_LONG);
		mToast.setView(view);
		mToast.show();
	}



	private static void show(String content) {
		// Reuses the shared toast, so a new call swaps in a new view on the existing toast object
		// rather than making a second one.
		if (mToast == null) {
			mToast = new Toast(BaseApplication.mContext);
		}
		LayoutInflater inflater = LayoutInflater.from(BaseApplication.mContext) ;
		View view = inflater.inflate(R.layout.toast_xml, null);
		TextView tv = (TextView) view.findViewById(R.id.toast_txt);
		tv.setText(content);
		mToast.setGravity(Gravity.CENTER, 0, 0);
		mToast.setDuration(Toast.LENGTH_LONG);
		mToast.setView(view);
		mToast.show();
	}
	
    public static void showNew(int id) {
		showNew(BaseApplication.mContext.getResources().getString(id));
	}
    
	public static void showNew(String content) {
		// Always builds a fresh Toast and drops the old reference without cancelling it, so a
		// later cancel() reaches only this newest one.
		mToast = new Toast(BaseApplication.mContext);
		LayoutInflater inflater = LayoutInflater.from(BaseApplication.mContext) ;

		View view = inflater.inflate(R.layout.toast_xml, null);
		TextView tv = (TextView) view.findViewById(R.id.toast_txt);
		tv.setText(content);
		mToast.setGravity(Gravity.CENTER, 0, 0);
		mToast.setDuration(Toast.LENGTH_LONG);
		mToast.setView(view);
		mToast.show();
	}
	
	public static void cancel() {
		// This cancels the shown toast and drops the shared reference. The next show builds a new Toast.
		if(mToast != null) {
			mToast.cancel();
			mToast = null;
		}
	}
}
