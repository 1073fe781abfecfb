/*
 * Plain mutable pair of a letter and whether it is selected; one instance stands for each letter
 * so the bar can highlight the current one.
 */
package com.zennolio.usee.module_work.GsonEntity;

/**
 * One letter of the country index bar.
 */
public class LetterEntity {
    private String letter;
    private boolean select;

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
