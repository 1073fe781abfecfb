/*
 * List-choice dialog base. onCreate inflates the items layout, and initView builds one clickable
 * TextView per string in the subclass info inside the content layout, tagging each with its index.
 * A tap on cancel calls clickCancel. A tap on an item recolors it and passes its index to
 * itemClick. Either way the dialog is then dismissed.
 */
package com.ixderen.module.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixderen.module.lib.R;
import com.ixderen.module.lib.utils.DeviceUtil;

/**
 * 多选项Dialog
 * <p/>
 * Base to Encapsulation the Dialog and Fitting to Screen
 */
public abstract class BaseItemsDialog extends Dialog implements View.OnClickListener {
    TextView vTitle, vCancel;
    LinearLayout vContent;
    BaseItemsDialogInfo dialogInfo;
    Context context;

    public TextView vItems[];

    public BaseItemsDialog(Context context) {
        super(context, R.style.ShareDialogLibCommon);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_base_items);
        initView();
    }

    void initView() {
        vTitle = (TextView) findViewById(R.id.tv_title);
        vCancel = (TextView) findViewById(R.id.tv_cancle);
        vCancel.setOnClickListener(this);
        // With null info, or a null or empty itemsText, only the title and cancel remain and
        // vItems stays null.
        dialogInfo = setDialogInfo();
        if (dialogInfo != null) {
            if (!TextUtils.isEmpty(dialogInfo.title)) {
                vTitle.setText(dialogInfo.title);
            }
            if (dialogInfo.itemsText != null && dialogInfo.itemsText.length > 0) {
                int num = dialogInfo.itemsText.length;
                vContent = (LinearLayout) findViewById(R.id.ly_content);
                vItems = new TextView[num];
                for (int i = 0; i < num; i++) {
                    TextView item = new TextView(context);
                    LinearLayout.LayoutParams paras = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    // A 10 dp top margin, converted to pixels for the screen density through
                    // DeviceUtil.
                    paras.topMargin = DeviceUtil.dp2px(context, 10.0F);
                    item.setTextColor(0xff1caaf1);
                    item.setTextSize(14.0F);
                    item.setText(dialogInfo.itemsText[i]);
                    vContent.addView(item, paras);
                    // The tag carries the index for onClick. Example: itemsText {"A","B"} yields
                    // views tagged 0 and 1, and tapping "B" calls itemClick(1).
                    item.setTag(Integer.valueOf(i));
                    item.setOnClickListener(this);
                    vItems[i] = item;
                }
            }
        }
    }

    public abstract BaseItemsDialogInfo setDialogInfo();

    /**
     * 显示内容信息
     */
    public class BaseItemsDialogInfo {
        public String title;
        public String itemsText[];
    }

    @Override
    public void onClick(View v) {
        // Cancel is matched by reference, not by id. Every other view reaching here is an item,
        // whose Integer tag is unboxed for itemClick.
        if (v == vCancel) {
            clickCancel();
        } else {
            ((TextView)v).setTextColor(0xff02c874);
            itemClick((Integer)v.getTag());
        }
        dismiss();
    }

    public void clickCancel() {
    }

    public abstract void itemClick(int index);
}
