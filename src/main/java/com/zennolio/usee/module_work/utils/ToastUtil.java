/*
 * Declares an empty ToastUtil class with no members.
 */
package com.zennolio.usee.module_work.utils;

public class ToastUtil {
}
