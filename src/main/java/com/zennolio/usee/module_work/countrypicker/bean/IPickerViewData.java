/*
 * Lets a picker option supply the text that the picker shows for it.
 */
package com.zennolio.usee.module_work.countrypicker.bean;

/**
 * 优化选项展示
 * 实现该接口，可以让选项显示getPickerViewText()方法的字符串
 */

public interface IPickerViewData {
    String getPickerViewText();
}
