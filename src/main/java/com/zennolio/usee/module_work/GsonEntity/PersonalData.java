/*
 * Mutable pair of strings: left is the label and right the value shown beside it; both stay null
 * until set.
 */
package com.zennolio.usee.module_work.GsonEntity;

/**
 * One label/value row of the personal data list.
 */
public class PersonalData {
    private String left;
    private String right;

    public String getLeft() {
        return left;
    }

    public void setLeft(String left) {
        this.left = left;
    }

    public String getRight() {
        return right;
    }

    public void setRight(String right) {
        this.right = right;
    }
}
