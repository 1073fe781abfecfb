/*
 * Turns a count into a short display string in two ways. GoldTrans picks K/M/B suffixes or 万/亿
 * units based on the shared AppStatus.languageType setting. formatNum parses a decimal string with
 * BigDecimal and either caps it at "999+" or scales it to 万/亿 with at most one decimal digit.
 */
package com.zennolio.usee.module_work.utils;

import com.zennolio.usee.module_common.application.AppStatus;

import java.math.BigDecimal;

public class GoldUtil {

    /**
     * With languageType "2", 123456 becomes "123.46K". Otherwise 1234567 becomes "123.46万" and
     * 987654321 becomes "9.8765亿", while values below 1000000 stay plain.
     */
    public static String GoldTrans(long num) {
        if ("2".equals(AppStatus.languageType)){
            if (num <= 9999) {
                return "" + num;
            } else if (9999 < num && num <= 99999999) {
                return String.format("%.2fK", (float) num / 1000);
            } else if (99999999 < num && num <= 999999999) {
                return String.format("%.2fM", (float) num / 1000000);//"999.99M"类似的数量级比较大的,可以用float，浮点型，两位小数
            } else {
                return String.format("%.2fB", (float) num / 1000000000);
            }
        }else{
            Double value = Double.valueOf(num);
            if (value >= 1e8) {
                return String.format("%.4f", (value / 1e8)) + "亿";
            } else if (value >= 1e6) {
                return String.format("%.2f", (value / 1e4)) + "万";
            }
            return "" + num;
        }
    }

    /**
     * 转换包含“万”“亿”的字符
     */
    public static String formatNum(String value, Boolean capped) {
        StringBuffer sb = new StringBuffer();

        String pattern;
        String number;
        // A null flag is treated as false, so the scaling path below runs.
        if (capped == null) {
            capped = false;
        }

        BigDecimal oneThousand = new BigDecimal("1000"); //1000
        BigDecimal tenThousand = new BigDecimal("10000"); //1万
        BigDecimal oneHundredMillion = new BigDecimal("100000000"); //1亿

        BigDecimal deal = new BigDecimal(value);

        number = "";
        pattern = "";

        // Capped mode compares numerically: "1000" and "1000.5" give "999+", while smaller values
        // come back as the caller's original string.
        if (capped) {
            if (deal.compareTo(oneThousand) == 0 || deal.compareTo(oneThousand) == 1) {
                return "999+";
            } else {
                return value;
            }
        }

        //个位
        if (deal.compareTo(tenThousand) == -1) {
            sb.append(deal.toString());
        } else
            //万位
            if (deal.compareTo(tenThousand) == 0 && deal.compareTo(tenThousand) == 1
                    || deal.compareTo(oneHundredMillion) == -1) {
                // Only values from 10000 up to below 100000000 reach here. The exact division
                // gives, for example, "123456" -> 12.3456.
                number = deal.divide(tenThousand).toString();
                pattern = "万";
                //亿位
            } else if (deal.compareTo(oneHundredMillion) == 0 || deal.compareTo(oneHundredMillion) == 1) {
                number = deal.divide(oneHundredMillion).toString();
                pattern = "亿";
            }

        if (!"".equals(number)) {
            int index = number.indexOf(".");
            if (index == -1) {
                sb.append(number).append(pattern);
            } else {
                // Keeps one decimal digit only when it is not zero, and truncates rather than
                // rounds: 12.3456 gives "12.3万", 10.05 gives "10万", and an exact 12 gives "12万".
                if (!number.substring(index + 1, index + 1 + 1).equals("0")) {
                    sb.append(number.substring(0, index + 1 + 1)).append(pattern);
                } else {
                    sb.append(number.substring(0, index)).append(pattern);
                }
            }
        }
        if (sb.length() == 0) {
            return "0";
        } else {
            return sb.toString();
        }
    }
}
