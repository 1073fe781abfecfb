/*
 * Bottom-anchored dialog that lets the user pick a year, month, day, hour and minute on five
 * PickerViews and returns the choice through onSelectClickListener. The constructor loads the
 * layout, binds the views and then fills the lists. Each picker's select listener writes its
 * current text into a shared String field, and the finish button reads those fields. Changing the
 * month rebuilds the day list, which for February also reads yearText, so the year must be filled
 * first. An Unlimited hour or minute makes finish use midnight and a display text without a time.
 */
package com.zennolio.usee.module_work.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixderen.module.lib.dialog.MyBaseDialog;
import com.ixderen.module.lib.utils.ApplicationUtils;
import com.ixderen.module.lib.utils.DebugLog;
import com.ixderen.module.lib.utils.ToastUtil;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.view.PickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * @description 选择日期
 */
@SuppressLint("LongLogTag")
public class AppointmentDateChooseDialog extends MyBaseDialog {
    /**
     * Backing lists for the pickers; the month, day, hour and minute lists are cleared and
     * refilled by their get methods before being handed to setData.
     */
    List<String> year = new ArrayList<>();
    List<String> month = new ArrayList<>();
    List<String> day = new ArrayList<>();
    List<String> hours = new ArrayList<>();
    List<String> mins = new ArrayList<>();
    private static final String TAG = "AppointmentDateChooseDialog";
    private PickerView year_pv, month_pv, day_pv, hour_pv,min_pv;
    private TextView tv_cancel, tv_finish;
    /**
     * Month numbers joined in two-digit form, so getDayList can pick the day count with a
     * substring test; each of the twelve two-digit months occurs in exactly one of the three
     * strings, e.g. "07" only in day31, "11" only in day30, "02" only in day28.
     */
    String day31 = "01030507081012";
    String day30 = "04060911";
    String day28 = "02";
    /**
     * Current text of each picker, kept up to date by its select listener and read when finish is
     * tapped.
     */
    private String yearText = "",monthText = "",dayText = "",hourText = "",minText="";
    /**
     * date holds the full "yyyy-MM-dd HH:mm" string and dateText the shorter display form; both go
     * to the listener.
     */
    private String date,dateText;
    /**
     * initView must bind the pickers before initListener fills them, since each fill calls setData
     * on a bound PickerView.
     */
    public AppointmentDateChooseDialog(Context context) {
        super(context);
        setContentView(R.layout.appointment_date_choose);
        initView();
        initListener();
    }

    /**
     * Must be set before the finish button is tapped, because the tap calls it without a null
     * check.
     */
    private onSelectClickListener onSelectClickListener;
    public void setOnSelectClickListener(onSelectClickListener l){
        this.onSelectClickListener = l;
    }

    private void initView() {
        year_pv = (PickerView) findViewById(R.id.year_pv);
        month_pv = (PickerView) findViewById(R.id.month_pv);
        day_pv = (PickerView) findViewById(R.id.day_pv);
        hour_pv = (PickerView) findViewById(R.id.hour_pv);
        min_pv = (PickerView) findViewById(R.id.min_pv);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_finish = (TextView) findViewById(R.id.tv_finish);
    }


    /**
     * The year is filled before the month because getMonthList calls getDayList right away, and
     * that parses yearText to decide whether February has 29 days.
     */
    private void initListener() {
        getYearlist();
        getMonthList();
        getHourList();
        getMinList();

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppointmentDateChooseDialog.this.dismiss();
            }
        });
        tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If either the hour or the minute shows Unlimited, the choice becomes a whole day
                // starting at 00:00.
                if(ApplicationUtils.getString(R.string.Unlimited).equals(hourText) || ApplicationUtils.getString(R.string.Unlimited).equals(minText)) {
                    date = yearText + "-" + monthText + "-" + dayText+" 00:00";
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    try {
                        Date dd = dateFormat.parse(date);
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(dd);
                        // One day is added before comparing with now, so a choice is rejected only
                        // once its 24-hour window has fully passed; e.g. today at 00:00 plus one
                        // day is still in the future, so today is accepted.
                        cal.add(Calendar.DATE, 1);

                        if((cal.getTime().getTime()-System.currentTimeMillis())<0) {
                            // A past choice shows the void_date toast, closes the dialog and
                            // returns without calling the listener.
                            ToastUtil.showToast(ApplicationUtils.getString(R.string.void_date));
                            AppointmentDateChooseDialog.this.dismiss();
                            return;
                        }
                        // The display form drops the year, e.g. "07-16 " followed by the Unlimited
                        // text.
                        dateText = monthText + "-" + dayText+" "+ApplicationUtils.getString(R.string.Unlimited);

                    } catch (ParseException e) {
                        System.out.println(e.getMessage());
                    }

                }else{
                    date = yearText + "-" + monthText + "-" + dayText+" "+hourText+":"+minText;
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    try {
                        Date dd = dateFormat.parse(date);
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(dd);
                        cal.add(Calendar.DATE, 1);

                        // Same 24-hour rule as the Unlimited branch: a choice of yesterday 10:00
                        // checked at today 09:00 becomes today 10:00 after the add and still
                        // passes.
                        if((cal.getTime().getTime()-System.currentTimeMillis())<0) {
                            ToastUtil.showToast(ApplicationUtils.getString(R.string.void_date));
                            AppointmentDateChooseDialog.this.dismiss();
                            return;
                        }
                        // e.g. "07-16 11:30" for the default month, day, hour and minute.
                        dateText = monthText + "-" + dayText+" "+hourText+":"+minText;
                    } catch (ParseException e) {
                        System.out.println(e.getMessage());
                        dateText = monthText + "-" + dayText+" "+hourText+":"+minText;
                    }
                }

                // Reached unless the choice was rejected as past above.
                onSelectClickListener.onselectDate(date,dateText);
            }
        });
    }

    @Override
    public void init(@NonNull Context context) {
        Window window = this.getWindow();
        window.setWindowAnimations(R.style.BottomAnim);
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * Rebuilds the day list for monthText with 31, 30 or 28/29 zero-padded entries, then selects
     * the middle one; e.g. July gives 31 entries, index 15, "16".
     */
    private void getDayList() {
        if (day != null) {
            day.clear();
        }
        if (day31.contains(monthText)) {
            for (int i = 0; i < 31; i++) {
                if (i < 9) {
                    day.add("0" + (i + 1));
                } else {
                    day.add("" + (i + 1));
                }
            }
        }
        if (day30.contains(monthText)) {
            for (int i = 0; i < 30; i++) {
                if (i < 9) {
                    day.add("0" + (i + 1));
                } else {
                    day.add("" + (i + 1));
                }
            }
        }
        if (day28.contains(monthText)) {
            // Whether February has 29 days comes from the year picker's text; both 28 and 29
            // entries give the middle pick "15".
            int febDays = new GregorianCalendar().isLeapYear(Integer.parseInt(yearText)) ? 29 : 28;
            for (int i = 0; i < febDays; i++) {
                if (i < 9) {
                    day.add("0" + (i + 1));
                } else {
                    day.add("" + (i + 1));
                }
            }
        }
        Log.i(TAG, "day:" + day.size());
        day_pv.setData(day);
        // Because the list is rebuilt on each month change, the day resets to the middle instead
        // of keeping the earlier pick.
        dayText = day.get(day.size()/2);
        day_pv.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                dayText = text;
            }
        });
    }

    /**
     * Minutes in ten-minute steps, six entries; the default index 3 gives "30".
     */
    private void getMinList() {
        if (mins != null) {
            mins.clear();
        }
        mins.add("00");
        mins.add("10");
        mins.add("20");
        mins.add("30");
        mins.add("40");
        mins.add("50");
        Log.i(TAG, "mins:" + mins.size());
        min_pv.setData(mins);
        minText = mins.get(mins.size()/2);
        min_pv.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                minText = text;
            }
        });
    }

    private void getHourList() {
        if (hours != null) {
            hours.clear();
        }
        // 25 entries: the Unlimited text at index 0, then i-1 padded to two digits, giving "00" to
        // "23"; the default index 12 gives "11".
        for (int i = 0; i < 25; i++) {
            if (i == 0){
                hours.add(ApplicationUtils.getString(R.string.Unlimited));
            }else if (i < 11)
                hours.add("0" + (i - 1));
            else {
                hours.add("" + (i - 1));
            }
        }
        Log.i(TAG, "hours:" + hours.size());
        hour_pv.setData(hours);
        hourText = hours.get(hours.size()/2);
        hour_pv.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                hourText = text;
                DebugLog.i(TAG,"hourText:"+hourText);
            }
        });
    }

    /**
     * Only the current year is offered, so yearText starts as that year and the listener can only
     * ever report it.
     */
    private void getYearlist() {
        String time = getDataYear();
        String year_s = time;
        year.add(year_s);
        year_pv.setData(year);
        yearText = year_s;
        year_pv.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                yearText = text;
            }
        });
    }

    private void getMonthList() {
        if (month != null) {
            month.clear();
        }
        // Months "01" to "12"; the default index 6 is "07".
        for (int i = 0; i < 12; i++) {
            if (i < 9)
                month.add("0" + (i + 1));
            else {
                month.add("" + (i + 1));
            }
        }
        month_pv.setData(month);
        monthText = month.get(month.size()/2);
        Log.i(TAG,"monthText:"+monthText);
        // Called after monthText is set so that the first day list matches the default month.
        getDayList();
        month_pv.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                monthText = text;
                Log.i(TAG,"monthText:"+monthText);
                getDayList();
            }
        });
    }

    /**
     * Current year as four digits, taken from the device clock.
     */
    private String getDataYear() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        return sdf.format(date);
    }

    @Override
    public boolean isCancelAble() {
        return true;
    }


    /**
     * 日期选择回调接口
     */
    public interface onSelectClickListener{
        /**
         * Receives the full date string and its display form once finish has passed the past-date
         * check.
         */
        void onselectDate(String data, String dateText);
    }

}
