/*
 * Centred dialog that asks for a room name and a room type, then reports both through a callback
 * when confirm is pressed. init sizes the window and fills mData with four localized labels.
 * onCreate inflates the layout, looks up the views and attaches mData to the spinner. Both init
 * and onCreate create mData when it is null, so the list exists whichever of them runs first. The
 * callback gets the spinner's selected text, not an index.
 */
package com.zennolio.usee.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.ixderen.module.lib.dialog.MyBaseDialog;
import com.zennolio.usee.R;
import com.zennolio.usee.module_work.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class CreateRoomDialog extends MyBaseDialog {

    Button btnConfirm;
    EditText edName;
    EditText edType;
    Spinner spType;
    /**
     * Spinner labels; the ArrayAdapter built in initView wraps this same list.
     */
    List<String> mData;


    private OnClickListener listener;

    public CreateRoomDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initView, because initView finds its views in it.
        setContentView(R.layout.e_layout_dialog_create_home);
        if (mData == null) {
            mData = new ArrayList<>();
        }
        initView();
        initListener();
    }

    @Override
    public void init(@NonNull Context context) {
        // 设置宽度、居中
        Window window = getWindow();

        // The width is fixed at 320dp converted to pixels, for example 960px on a density-3.0
        // screen, and the height follows the content.
        window.setWindowAnimations(R.style.BottomAnim);
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DensityUtils.dp2px(getContext(), 320.0f);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        if (mData == null) {
            mData = new ArrayList<>();
        }
        // Each call appends all four labels again, so a second call to init would show every label
        // twice.
        mData.add(getContext().getString(R.string.e_tab_title_home_2));
        mData.add(getContext().getString(R.string.e_tab_title_home_3));
        mData.add(getContext().getString(R.string.e_tab_title_home_4));
        mData.add(getContext().getString(R.string.e_tab_title_home_5));
    }


    private void initView() {
        btnConfirm = findViewById(R.id.btn_confirm);
        edName = findViewById(R.id.et_name);
        edType = findViewById(R.id.et_type);
        spType = findViewById(R.id.sp_type);

        // The spinner shows whatever mData holds at this point, which is normally the four labels
        // added in init.
        spType.setAdapter(new ArrayAdapter(getContext(), R.layout.e_layout_sp_room_type, mData));
    }

    private void initListener() {
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is passed as typed, and may be empty. The type is the spinner's
                // selected label; getSelectedItem only returns a value while the spinner has at
                // least one entry. The edType field is not read.
                if (listener != null) {
                    String name = edName.getText().toString();
                    String type = spType.getSelectedItem().toString();
                    listener.onConfirm(name, type);
                }
                // The dialog closes on confirm even when no listener is set.
                dismiss();
            }
        });
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isCancelAble() {
        return true;
    }

    /**
     * Callback for confirm: name is the entered text and type is the label of the chosen spinner
     * entry.
     */
    public interface OnClickListener {
        void onConfirm(String name, String type);
    }
}
