package com.zennolio.usee.module_work.cn;

import java.io.Serializable;

/**
 * An item of an index list with the pinyin of its Chinese text (CN.chinese()): firstChar is the
 * upper-case initial the list is grouped by (callers may file items under '#'), pinyin the whole
 * text in upper-case pinyin, one syllable per Chinese character, other characters as they are.
 * Items sort by initial, then by pinyin, then by the text itself.
 */
public class CNPinyin<T extends CN> implements Serializable, Comparable<CNPinyin<T>> {

    private static final long serialVersionUID = 1L;

    public final T data;
    public char firstChar;
    final String pinyin;

    CNPinyin(T data, String pinyin) {
        this.data = data;
        this.pinyin = pinyin;
        this.firstChar = pinyin.length() > 0 ? pinyin.charAt(0) : '#';
    }

    public char getFirstChar() {
        return firstChar;
    }

    @Override
    public int compareTo(CNPinyin<T> other) {
        if (firstChar != other.firstChar) {
            return firstChar < other.firstChar ? -1 : 1;
        }
        int result = pinyin.compareTo(other.pinyin);
        if (result != 0) {
            return result;
        }
        String text = data.chinese() == null ? "" : data.chinese();
        String otherText = other.data.chinese() == null ? "" : other.data.chinese();
        return text.compareTo(otherText);
    }
}
