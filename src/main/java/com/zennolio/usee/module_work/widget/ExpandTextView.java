/*
 * Declares an empty class with no members in the widget package.
 */
package com.zennolio.usee.module_work.widget;

public class ExpandTextView  {
}
