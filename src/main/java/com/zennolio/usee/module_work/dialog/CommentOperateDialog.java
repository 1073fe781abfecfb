/*
 * Bottom-sheet action menu for one comment on a dynamic. The comment's owner sees a delete action,
 * anyone else sees a report action, and both see cancel. Delete dismisses the dialog, lowers the
 * local commentCount for top-level comments, and sends a DELETE request to removeComment with the
 * commentId. Only an OK response posts a CommentOperateEvent on the default EventBus, carrying the
 * dynamic id, comment id and updated count. Report dismisses the dialog and opens ReportActivity.
 */
package com.zennolio.usee.module_work.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixderen.module.lib.dialog.MyBaseDialog;
import com.network.http.RequestParam;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.Event.CommentOperateEvent;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.dynamic.ReportActivity;
import com.zennolio.usee.module_work.entity.BaseStringResult;
import com.zennolio.usee.module_work.global.HttpAPI;

import org.greenrobot.eventbus.EventBus;

public class CommentOperateDialog extends MyBaseDialog {

    /**
     * Ids and count come from the caller. commentCount is sent back in the delete event after any
     * decrement.
     */
    private int dynamicId;
    private int commentId;
    private boolean isOwn;
    private int type;
    private int commentCount;
    /**
     * Values for type. Only TYPE_COMMENT lowers commentCount on delete; TYPE_SON_COMMENT leaves it
     * unchanged.
     */
    public static final int TYPE_COMMENT = 1;
    public static final int TYPE_SON_COMMENT = 2;

    public CommentOperateDialog(@NonNull Context context, int dynamicId, int commentId, boolean isOwn, int type, int commentCount) {
        super(context);
        this.dynamicId = dynamicId;
        this.commentId = commentId;
        this.isOwn = isOwn;
        this.commentCount = commentCount;
        this.type = type;
    }

    TextView tvCancel;
    TextView tv1;
    TextView tv2;
    View line;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_dynamic_operate);
        initView();
        initListener();
    }

    @Override
    public void init(@NonNull Context context) {
        // Makes the dialog a full-width sheet at the bottom of the screen, with its height
        // wrapping the content. The decor padding is zeroed so that MATCH_PARENT spans the whole
        // screen width.
        Window dialogWindow = this.getWindow();
        dialogWindow.setWindowAnimations(R.style.BottomAnim);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        // 设置dialog宽度为屏幕的宽度
        //获取对话框当前的参数值
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);//设置生效
    }

    private void initView() {
        tvCancel = findViewById(R.id.tv_cancel);
        tv1 = findViewById(R.id.tv_del_comment);
        tv2 = findViewById(R.id.tv_report);
        line = findViewById(R.id.line);
        // tv1 and tv2 are bound to the delete and report ids, but their texts are reassigned, so
        // tv2 carries the delete text and tv1 the report text. The divider is hidden in both
        // branches because only one action is shown at a time.
        if (isOwn) {
            tv2.setVisibility(View.VISIBLE);
            line.setVisibility(View.GONE);
            tv1.setVisibility(View.GONE);
            tv1.setText(R.string.text_dynamic_report);
            tv2.setText(R.string.text_dynamic_del_comment);
        } else {
            tv2.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            tv1.setVisibility(View.VISIBLE);
            tv1.setText(R.string.text_dynamic_report);
        }
    }

    private void initListener() {
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // Report is opened for the dynamic id, not the comment id, as TYPE_COMMENT.
                ReportActivity.startActivity(getContext(), dynamicId, ReportActivity.TYPE_COMMENT);
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (type == TYPE_COMMENT){
                    // Decremented before the request is sent. For a top-level comment with a count
                    // of 5, the event reports 4, and a failed delete posts no event at all.
                    commentCount -- ;
                }
                delComment();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    private void delComment() {
        RequestParam param = new RequestParam();
        param = new RequestParam(HttpAPI.removeComment());
        // The server identifies the comment to remove by commentId alone; dynamicId is used only
        // in the event that follows.
        param.put("commentId", commentId);

        // Subscribers are told only once the server has deleted the comment.
        HttpSender.enqueueDeleteUrl(param, new JsonCallback<BaseStringResult>() {

            @Override
            public void onSuccess(BaseStringResult result) {
                if (result.getCode() == Code.OK) {
                    EventBus.getDefault().post(new CommentOperateEvent(dynamicId, commentId, commentCount, 1));
                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
            }
        });
    }


    @Override
    public boolean isCancelAble() {
        return true;
    }

}
