package com.zennolio.usee.module_work.chat.countdownview;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A text view that counts a time down as "mm:ss": setTime sets the length in milliseconds,
 * finshTime starts the countdown with its callback, cancelTime stops it.
 */
public class CountDownView extends AppCompatTextView {

    private final CountDownUtil countDownUtil = new CountDownUtil(this);
    private long time;

    public CountDownView(Context context) {
        super(context);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTime(long millis) {
        this.time = millis;
        setText(CountDownUtil.format(millis));
    }

    public void finshTime(CountDownUtil.CallTimeFinshBack callBack) {
        countDownUtil.start(time, callBack);
    }

    public void cancelTime() {
        countDownUtil.cancel();
    }

    @Override
    protected void onDetachedFromWindow() {
        countDownUtil.cancel();
        super.onDetachedFromWindow();
    }
}
