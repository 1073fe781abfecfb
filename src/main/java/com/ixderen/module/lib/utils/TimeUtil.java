/*
 * Date and time helpers: parsing through a per-pattern SimpleDateFormat cache, formatting with
 * fresh formatters, seconds-to-clock text and a short today/yesterday/date label. formatMap is the
 * only shared state; formatFor guards it with the map's lock, and parse callers also lock each
 * cached formatter, since one SimpleDateFormat must not be used by two threads at once.
 */
package com.ixderen.module.lib.utils;

import android.content.Context;
import android.text.format.Time;

import com.ixderen.module.lib.R;
import com.ixderen.module.lib.exception.NetAPIException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class TimeUtil {
	/**
	 * Maps pattern to formatter, filled lazily by formatFor and never cleared; touch it only under
	 * its own lock.
	 */
	private static Map<String, SimpleDateFormat> formatMap = new HashMap<>();
	private TimeUtil(){}

	/**
	 * 获取当前时间
	 * @return ：GMT+8时区的当前时间
	 */
	public static String getCurrentTime(){
		Time time = new Time("GMT+8");
		time.setToNow();//获取当地时间
		int year = time.year;
		// Time.month counts from 0, hence +1; fields are not zero-padded, so 9:05 gives "9-5" in
		// those parts.
		int month = time.month + 1;
		int day = time.monthDay;
		int hour = time.hour;
		int minute = time.minute;


		int second = time.second;
		return year+"-"+month+"-"+day+"-"+hour+"-"+minute+"-"+second+"";
	}

	/**
	 * @param initDate: 要转换成的时间
	 * @param pattern 要转换成的时间格式
	 * @return 转换完成以后的时间
	 * @throws NetAPIException 时间返回格式不正确
	 */
	public static Date parseDate(String initDate, String pattern) throws NetAPIException{
		if (initDate == null || "".equals(initDate)) {
			return null;
		}

		SimpleDateFormat sdf = formatFor(pattern);
		try {
			// The cached formatter is shared by every caller with this pattern, so parsing runs
			// under its lock.
			synchronized(sdf) {
				return sdf.parse(initDate);
			}
		} catch (ParseException e) {
			// Unlike parseDateOther, an unparsable string becomes a NetAPIException; null or empty
			// still returns null.
			throw new NetAPIException("Unexpected format(" + initDate + ") returned from parseDate");
		}

	}

	/** The cached formatter for pattern, made on first use; the cache is shared across threads. */
	private static SimpleDateFormat formatFor(String pattern) {
		synchronized (formatMap) {
			SimpleDateFormat sdf = formatMap.get(pattern);
			if (sdf == null) {
				sdf = new SimpleDateFormat(pattern, Locale.ENGLISH);
				formatMap.put(pattern, sdf);
			}
			return sdf;
		}
	}

	public static Date parseDateOther(String initDate, String pattern){
		if (initDate == null || "".equals(initDate)) {
			return null;
		}

		SimpleDateFormat sdf = formatFor(pattern);
		try {
			synchronized(sdf) {
				return sdf.parse(initDate);
			}
		} catch (ParseException e) {
			e.printStackTrace();
			// Unparsable input is logged and yields null, the same as null or empty input.
			return null;
		}
	}



	/**
	 * 按 yyyy-MM-dd HH:mm:ss 格式化
	 * @param date
	 *            毫秒
	 */
	public static String formatDate(long date) {
		// A new formatter per call, in the default locale and time zone, so no locking is needed.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date(date));
	}

	public static String formatDate(long date, String pattern) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(new Date(date));
	}

	public static String formatDate(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(date);
	}

	public static String formatDate(Date date, String pattern) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(date);
	}



	public static String secToTime(long time) {
		// Goes through Integer.parseInt, so values outside int range throw NumberFormatException.
		return secToTime(Integer.parseInt(time + ""));
	}

	public static String secToTime(int time) {
		String timeStr = null;
		int hour = 0;
		int minute = 0;
		int second = 0;
		if (time <= 0)
			return "00:00";
		else {
			// E.g. 125 gives minute 2, second 5, "02:05"; 3725 gives minute 62, so hour 1, minute
			// 2, second 5, "01:02:05".
			minute = time / 60;
			if (minute < 60) {
				second = time % 60;
				timeStr = unitFormat(minute) + ":" + unitFormat(second);
			} else {
				hour = minute / 60;
				// An hour over 99 means 360000 seconds or more, all shown as "99:59:59".
				if (hour > 99)
					return "99:59:59";
				minute = minute % 60;
				second = time - hour * 3600 - minute * 60;
				timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
			}
		}
		return timeStr;
	}

	public static String unitFormat(int i) {
		String retStr = null;
		// Pads only 0 to 9; negatives and values of 10 or more are used as they are.
		if (i >= 0 && i < 10)
			retStr = "0" + Integer.toString(i);
		else
			retStr = "" + i;
		return retStr;
	}

	public static String splitTimeShort(Context context, long time){
		StringBuffer stringBuffer = new StringBuffer();
		long checkNow = DateUtil.getOndayStart(System.currentTimeMillis());
		long checkTime = DateUtil.getOndayStart(time);
		String timeEnd = DateUtil.stampToDate(time, "HH:mm");
		// Compares the DateUtil.getOndayStart values for now and time: a gap from one day to under
		// two gives the yesterday string plus HH:mm, two days or more gives MM/dd/yyyy HH:mm, and
		// any smaller or negative gap gives HH:mm alone.
		if(checkNow - checkTime >= 24 * 60 * 60 * 1000 && checkNow - checkTime < 2 * 24 * 60 * 60 * 1000){
			 stringBuffer.append(context.getResources().getString(R.string.yesterday));
			 stringBuffer.append(" ");
			 stringBuffer.append(timeEnd);
			  return stringBuffer.toString();
		}else if(checkNow - checkTime >= 2 * 24 * 60 * 60 * 1000){
			return DateUtil.stampToDate(time, "MM/dd/yyyy HH:mm");
		}else{
			return DateUtil.stampToDate(time, "HH:mm");
		}
	}

}
