/*
 * Static string helpers with no shared state. They cover regex checks for phone, email, account
 * and number formats, reshaping of phone numbers and stream URLs, two-part span styling for a
 * TextView, character filters and a whitespace trim. Each method stands alone, so they can be
 * called in any order.
 */
package com.ixderen.module.lib.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 正则判断工具
 *
 */
public class StringUtil {
	/**
	 * 利用正则判断手机号码合法性
	 * @param phone String手机号
	 * @return boolean true：合法，false：不合法
	 */
	public static boolean isPhoneNum(String phone) {
		Pattern p = Pattern.compile("^(1)\\d{10}$");
		Matcher m = p.matcher(phone);
		// The ^ and $ anchors make find() test the whole string, so only "1" followed by exactly
		// ten digits passes.
		return m.find();
	}

	/**
	 * Splits into groups of 3, 4 and the rest, e.g. "13812345678" becomes "138 1234 5678"; input
	 * of one to six characters makes substring throw, and null or empty gives null.
	 */
	public static String toReadablePhoneFormat(String phoneNum) {
		if (phoneNum != null && !"".equals(phoneNum)) {
			return phoneNum.substring(0, 3) + ' ' + phoneNum.substring(3, 7) + ' ' + phoneNum.substring(7);
		}
		else {
			return null;
		}
	}

	/**
	 * 保留小数点后一位
	 */
	public static String formatPoint(float value){
		DecimalFormat df = new DecimalFormat("0.0");
		return df.format(value);
	}

	/**
	 * 判断字符串是否为纯字母或纯数字
	 * ^[A-Za-z]+$ 纯字母
	 * ^[0-9]*$    纯数字
	 * @param msg String String
	 * @return boolean true：纯字母或纯数字，false：都不是
	 */
	public static boolean isPureNumOrString(String msg){
		// An empty msg fails the letters pattern but passes the digits one, since its * allows
		// zero digits, so "" returns true.
		Pattern pCharactor = Pattern.compile("^[A-Za-z]+$");
		Matcher mCharactor = pCharactor.matcher(msg);
		if(mCharactor.find()){
			return true;
		}
		else{
			Pattern pNum = Pattern.compile("^[0-9]*$");
			Matcher mNum = pNum.matcher(msg);
			if(mNum.find()){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 原样返回url
	 * @param m3u8URL m3u8url
	 * @return url
	 */
	public static String convertToRtmp(String m3u8URL) {
		String url ="";
		url = m3u8URL;
		return url;
	}

	/**
	 * 原样返回url
	 * @param url url
	 * @return url
	 */
	public static String convertTo360(String url) {
		return url;
	}

	/**
	 * 匹配对应的c_180url
	 * @param url url
	 * @return url :c180Url
	 */
	public static String convertTo180(String url) {
		String c180Url ="";
		// Null and empty input come back unchanged instead of gaining a suffix.
		if (TextUtils.isEmpty(url)) {
			c180Url = url;
			return c180Url;
		}
		
		// The ".flv" is swapped for "_180.flv", so "live/a.flv" becomes "live/a_180.flv"; any
		// other URL just gets "_180" appended, e.g. "live/a.m3u8" becomes "live/a.m3u8_180".
		if (url.endsWith(".flv")) {
			c180Url = url.substring(0, url.lastIndexOf(".")) + "_180.flv";
		} else {
			c180Url = url + "_180";
		}
		return c180Url;
	}
	
	/**
	 * Splits time at index: characters before it get size and color, the rest get pointSize and
	 * pointColor, both sizes in dip because of the true flag. E.g. "12.5" with index 2 styles "12"
	 * and ".5" apart; index must lie between 0 and the length, or setSpan throws.
	 */
	public static Spannable style(String time, int index, int size, int color,
			int pointSize, int pointColor) {
		int endIndex = time.length();
		Spannable sp = new SpannableString(time);
		sp.setSpan(new AbsoluteSizeSpan(size, true), 0, index,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		sp.setSpan(new ForegroundColorSpan(color), 0, index,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		sp.setSpan(new AbsoluteSizeSpan(pointSize, true), index, endIndex,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		sp.setSpan(new ForegroundColorSpan(pointColor), index, endIndex,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return sp;
	}

	/**
	 * Builds the same four spans as the Spannable overload but puts them straight into tv.
	 */
	public static void style(TextView tv, String time, int index, int size,
			int color, int pointSize, int pointColor) {
		int endIndex = time.length();
		Spannable sp = new SpannableString(time);
		sp.setSpan(new AbsoluteSizeSpan(size, true), 0, index,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		sp.setSpan(new ForegroundColorSpan(color), 0, index,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		sp.setSpan(new AbsoluteSizeSpan(pointSize, true), index, endIndex,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		sp.setSpan(new ForegroundColorSpan(pointColor), index, endIndex,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		tv.setText(sp);
	}
	
	public static String filterInvalidString(String msg) {
		if(msg == null) {
			return "";
		}		
		// Removes every U+FDFD character; null becomes "" so callers never get null.
		return msg.replace("\uFDFD", "");
	}

	public static String filterEmptyChar(String msg) {
		if (msg == null) {
			return "";
		}

		return msg.replace("\n", "").replace('\u3000',' ').replace(" ", "");
	}

	public static String filterChar(String msg) {
		if (msg == null) {
			return "";
		}

		// Unlike filterEmptyChar, spaces stay: newlines go and each U+3000 becomes one ASCII
		// space.
		return msg.replace("\n", "").replace('\u3000',' ');
	}

	/**
	 * 将byte[]转成String
	 * @param info byte[]
	 * @return info String
	 */
	public static String getString(byte[] info) {
		String msg ="";
		if(info != null && info.length > 0){
			// Decodes with the platform default charset, then trims; null or empty arrays give "".
			msg = new String(info).trim();
		}
		return msg;
	}

	/**
	 * 判断数字是否为4位
	 * @param nationalCode nationalCode
	 * @return boolean true：4位，false：不是4位
	 */
	public static boolean isLongIdx(int nationalCode){
		boolean validate;
		// Counts characters of the decimal text, so the minus sign counts: 1234 and -123 both give
		// true, 12345 gives false.
		String strNationalCode = String.valueOf(nationalCode);
		if(strNationalCode.length() == 4){
			validate = true;			
		}else{
			validate = false;
		}
		return validate;
	}
	
	/**
	 * 正则验证身份证号是否是全部是数字
	 * @param nationalCode String
	 * @return boolean true：合法，false：不合法
	 */
	public static boolean isNumberIc(String nationalCode){
		// An empty string has nothing to reject and returns true; Character.isDigit alone decides,
		// so non-ASCII Unicode digits pass as well.
		for (int i = 0; i < nationalCode.length(); i++) {
			System.out.println(nationalCode.charAt(i));
			if (!Character.isDigit(nationalCode.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 正则验证邮箱是否合法
	 * @param strEmail String
	 * @return boolean true：合法，false：不合法
	 */
	public static boolean isEmail(String strEmail) {
		if (strEmail == null || "".equals(strEmail)) {
			return false;
		}
		String regEx1 = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
		Pattern p;
		Matcher m;
		p = Pattern.compile(regEx1);
		m = p.matcher(strEmail);
		return m.matches();
	}
	
	/**
	 * 正则验证QQ 5-15位纯数字
	 * @param qqAccout qqAccout
	 * @return boolean
	 */
	public static boolean isQQCorrect(String qqAccout){
		// Whole-string match: a first digit 1-9 then 4 to 14 more, so 5 to 15 digits in all;
		// "01234" fails.
		Pattern p = Pattern.compile("[1-9][0-9]{4,14}");
		Matcher m = p.matcher(qqAccout);
		return m.matches();
	}
	
	/**
	 * 判断字符是否是整数
	 * @param value String
	 * @return boolean
	 */
	public static boolean isInteger(String value) {
		// Both sign and digits are optional, so "", "-" and "+" all count as integers here.
		Pattern p = Pattern.compile("^[-\\+]?[\\d]*$");
		Matcher m = p.matcher(value);
		return m.matches();
	}

    // 去除字符串两端值小于等于空格的字符
    public static String trim(String stref) {
        // Any char up to U+0020 is stripped, control characters included; an all-blank string
        // leaves st equal to len, so the result is "".
        char[] val = stref.toCharArray(); // 将字符串转换为字符数组
        int len = val.length; // 数组长度
        int st = 0; // 定义循环起始位置变量st

        // 判断假设循环起始位置小于字符串长度且字符串中第一个字符的值小于等于'
        // '(排ASCII表可知'
        // '的值为32，即空格的值是32)
        while ((st < len) && (val[0 + st] <= ' ')) { // 去除字符串中左边的空格
            st++;// 假设是空格，则st自增1且循环继续。
        }

        // 判断假设循环起始位置小于len且字符数组的最后一位的值小于等于空格
        while ((st < len) && (val[0 + len - 1] <= ' ')) {// 去除字符串中右边的空格
            len--;// 假设循环结束条件为真，则将数组的长度减短
        }

        // 两端都没有可去除的字符时返回原字符串
        return ((st > 0) || (len < stref.length())) ? stref.substring(st, len) : stref; // 返回结果字符串
    }
}
