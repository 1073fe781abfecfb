/*
 * Shows an update prompt with a version label and a list of change notes, and reports taps on the
 * OK button to a listener. The constructor only stores the message, version and forced flag.
 * onCreate then builds the views, fills the data and wires the button, in that order, because
 * initData and initListener use the views found by initView. The forced flag decides whether the
 * dialog can be cancelled, whether OK dismisses it, and whether Back also finishes the host
 * activity.
 */
package com.zennolio.usee.module_work.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixderen.module.lib.base.BaseActivity;
import com.ixderen.module.lib.dialog.MyBaseDialog;
import com.zennolio.usee.module_work.R;

import java.util.Arrays;
import java.util.List;

public class UpdateDialog extends MyBaseDialog {

    private String update_msg= "";
    private String versionCode= "";

    private Context activity;
    private TextView tvVersion;

    public void setOnUpdateClickListener(onUpdateClickListener onUpdateClickListener) {
        this.onUpdateClickListener = onUpdateClickListener;
    }

    public interface onUpdateClickListener{
        void onUpdate();
    }
    private onUpdateClickListener onUpdateClickListener;
    /**
     * ok
     */
    private Button ok;

    /**
     * 更新的内容
     */
    private ListView listView;

    /**
     * When true the update is mandatory: touching outside cannot cancel the dialog, it stays open
     * after OK, and Back finishes the activity behind it.
     */
    private boolean isFORCIBLY;

    public UpdateDialog(@NonNull Context activity,String update_msg,String versionCode,boolean isFORCIBLY) {
        super(activity);
        this.update_msg = update_msg;
        this.versionCode = versionCode;
        this.isFORCIBLY = isFORCIBLY;
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.umeng_update_dialog);
        initView();
        initData();
        initListener();
    }

    private void initView(){
        tvVersion = findViewById(R.id.tv_version_code);
        ok = findViewById(R.id.umeng_update_id_ok);
        listView = findViewById(R.id.list_update);
        if (isFORCIBLY){
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }else {
            setCanceledOnTouchOutside(true);
            setCancelable(true);
        }
    }

    private void initData(){
        if (!TextUtils.isEmpty(update_msg)) {
            // Splits the message on a carriage return followed by two newlines, giving one list
            // row per note; for example "Fix A" and "Fix B" joined by that separator give two
            // rows. An empty or null message leaves the list without an adapter.
            UpdateContentAdapter adapter = new UpdateContentAdapter(activity, Arrays.asList(update_msg.split("\r\n\n")));
            listView.setAdapter(adapter);
        }
        tvVersion.setText(versionCode);
    }

    private void initListener(){
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called without a null check, so setOnUpdateClickListener must
                // run before OK is tapped; it is called before any dismiss.
                onUpdateClickListener.onUpdate();
                if (!isFORCIBLY) {
                    dismiss();
                }
            }
        });
    }

    @Override
    public void init(@NonNull Context context) {
        Window window = getWindow();
        window.setWindowAnimations(R.style.BottomAnim);
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }


    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        // Acts only on a completed Back release; the tracking and not-cancelled checks ignore
        // releases whose press was not seen or was cancelled. The cast to BaseActivity assumes the
        // constructor received such an activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled()) {
            dismiss();
            if (isFORCIBLY){
                if (activity != null) {
                    ((BaseActivity)activity).finish();
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean isCancelAble() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so the dialog's default back handling is skipped here; only a
        // forced dialog acts, by finishing the host activity.
        if (isFORCIBLY){
            if (activity != null) {
                ((BaseActivity)activity).finish();
            }
        }
    }


    /**
     * 更新内容
     */
    private class UpdateContentAdapter extends BaseAdapter {

        private List<String> list;
        private Context ctx;

        public UpdateContentAdapter(Context ctx, List<String> list) {
            this.list = list;
            this.ctx = ctx;
        }

        public int getCount() {
            return list.size();
        }

        public String getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(ctx).inflate(R.layout.item_list_update, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.umengUpdateContent = convertView.findViewById(R.id.umeng_update_content);
                viewHolder.tvNumber = convertView.findViewById(R.id.tv_number);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The first row is shown without a number while later rows show their 1-based
            // position, so three notes display as the first text, then rows marked "2." and "3.".
            if (position==0){
                viewHolder.tvNumber.setVisibility(View.GONE);
            }else {
                viewHolder.tvNumber.setVisibility(View.VISIBLE);
            }

            viewHolder.tvNumber.setText((position+1)+".");
            viewHolder.umengUpdateContent.setText(list.get(position));
            return convertView;
        }

        class ViewHolder {

            TextView umengUpdateContent;

            TextView tvNumber;
        }
    }
}
