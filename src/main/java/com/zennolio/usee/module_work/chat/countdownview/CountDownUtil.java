package com.zennolio.usee.module_work.chat.countdownview;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.util.Locale;

/**
 * Counts a time down on a TextView, showing the time left as "mm:ss" each second, and tells a
 * CallTimeFinshBack about each tick (time left in milliseconds) and the end.
 */
public class CountDownUtil {

    private static final long INTERVAL = 1000;

    private final TextView textView;
    private CountDownTimer timer;

    public interface CallTimeFinshBack {
        void finshTime();

        void changeTime(long minutTime);
    }

    public CountDownUtil(TextView textView) {
        this.textView = textView;
    }

    public void start(long millis, final CallTimeFinshBack callBack) {
        cancel();
        textView.setText(format(millis));
        timer = new CountDownTimer(millis, INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                textView.setText(format(millisUntilFinished));
                if (callBack != null) {
                    callBack.changeTime(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                textView.setText(format(0));
                timer = null;
                if (callBack != null) {
                    callBack.finshTime();
                }
            }
        };
        timer.start();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Milliseconds as "mm:ss", rounded up to the next whole second.
     */
    public static String format(long millis) {
        long seconds = (millis + 999) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
