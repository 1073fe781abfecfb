package com.zennolio.usee.module_work.chat.picker.options;

/**
 * What a screen's toolbar shows: title (a resource or a string), logo and navigation icon.
 */
public class ToolBarOptions {

    public int titleId = 0;

    public String titleString;

    public int logoId = 0;

    public boolean isNeedNavigate = true;

    public int navigateId = 0;
}
