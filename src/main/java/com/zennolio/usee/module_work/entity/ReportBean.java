package com.zennolio.usee.module_work.entity;

/**
 * A report reason; checked is kept locally by the reason list.
 */
public class ReportBean {
    private String content;
    private boolean checked;

    public String getContent() {
        return content;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
