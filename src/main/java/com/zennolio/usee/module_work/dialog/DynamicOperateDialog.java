/*
 * Shows a bottom sheet of actions on one post, identified by dynamicId, whose buttons depend on
 * whether the viewer owns it. For the owner, initView hides the first button and its divider and
 * relabels the second as delete. For anyone else, the first button becomes report and the second
 * becomes not interested. Delete sends a remove request through HttpSender and, on a success code,
 * posts a delete DynamicOperateEvent on EventBus. Not interested posts its own event at once, and
 * report opens ReportActivity.
 */
package com.zennolio.usee.module_work.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixderen.module.lib.dialog.MyBaseDialog;
import com.ixderen.module.lib.utils.ToastUtil;
import com.network.http.RequestParam;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.Event.DynamicOperateEvent;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.dynamic.ReportActivity;
import com.zennolio.usee.module_work.entity.BaseStringResult;
import com.zennolio.usee.module_work.global.HttpAPI;

import org.greenrobot.eventbus.EventBus;

/**
 * 用于操作动态的对话框
 */
public class DynamicOperateDialog extends MyBaseDialog {

    public static final int TYPE_COMMENT = 1;
    public static final int TYPE_SON_COMMENT = 2;
    public static final int TYPE_DYNAMIC = 3;

    TextView tvCancel;
    TextView tv1;
    TextView tv2;
    View line;
    /**
     * Post id passed along with the report, delete and not-interested actions.
     */
    private int dynamicId;
    /**
     * Fixed at construction. It decides both the labels set in initView and which branch the
     * second button's click takes.
     */
    private boolean isOwn;

    public DynamicOperateDialog(@NonNull Context context, int dynamicId, boolean isOwn) {
        super(context);
        this.dynamicId = dynamicId;
        this.isOwn = isOwn;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_dynamic_operate);
        initView();
        initListener();
    }

    @Override
    public void init(@NonNull Context context) {
        Window window = getWindow();
        // 从底部出来的动画
        window.setWindowAnimations(R.style.BottomAnim);
        // 设置dialog在底部显示
        window.setGravity(Gravity.BOTTOM);
        // 去除Dialog默认的Padding
        window.getDecorView().setPadding(0, 0, 0, 0);
        // 设置宽度全屏
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    @Override
    public boolean isCancelAble() {
        return true;
    }

    private void initView() {

        tvCancel = findViewById(R.id.tv_cancel);
        tv1 = findViewById(R.id.tv_del_comment);
        tv2 = findViewById(R.id.tv_report);
        line = findViewById(R.id.line);


        // Example: with isOwn true, only tv2 is visible, labelled delete. With isOwn false, tv1
        // shows report and tv2 shows not interested, with the divider between them.
        if (isOwn) {
            tv1.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            tv2.setText(R.string.text_dynamic_del_comment);
        } else {
            tv1.setText(R.string.text_dynamic_report);
            tv2.setText(R.string.text_dynamic_uninterested);
        }
    }

    private void initListener() {
        // Reachable only when isOwn is false, because tv1 is GONE for the owner and so cannot be
        // clicked.
        tv1.setOnClickListener((view) -> {
            dismiss();
            ReportActivity.startActivity(getContext(), this.dynamicId, ReportActivity.TYPE_DYNAMIC);
        });

        tv2.setOnClickListener((v) -> {
            dismiss();
            // The same button deletes for the owner and marks the post not interested for others,
            // so this branch must stay in step with the labels set in initView.
            if (isOwn) {
                // 1：删除动态
                delDynamic();
            } else {
                // 2：不感兴趣
                EventBus.getDefault().post(new DynamicOperateEvent(DynamicOperateEvent.TYPE_UNINTERESTED, this.dynamicId));
                // The toast appears right away, with no server call on this path.
                ToastUtil.showToast(R.string.tips_dynamic_uninterested);
            }

        });

        tvCancel.setOnClickListener(v -> {
            dismiss();
        });
    }

    private void delDynamic() {
        RequestParam requestParam = new RequestParam();
        // The request targets the remove endpoint, and the post id travels as the momentId
        // parameter.
        requestParam = new RequestParam(HttpAPI.removeMoment());
        requestParam.put("momentId", dynamicId);

        HttpSender.enqueueDeleteUrl(requestParam, new JsonCallback<BaseStringResult>() {
            @Override
            public void onFailure(String errMessage) {
                super.onFailure(errMessage);
            }
            @Override
            public void onSuccess(BaseStringResult baseStringResult) {
                // An event is posted only when the server code equals Code.OK. No event is posted
                // for any other code, or in onFailure.
                if (baseStringResult.getCode() == Code.OK) {
                    EventBus.getDefault().post(new DynamicOperateEvent(DynamicOperateEvent.TYPE_DELETE, dynamicId));
                }
            }
        });
    }


}
