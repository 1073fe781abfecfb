/*
 * Shows a QR code built from the invitation URL inside an invitation layout, and can save that
 * whole layout to the gallery as an image. onCreate sets the layout and renders the code. The save
 * button only notifies the listener, while the capture and save happen in doSavePhoto, which runs
 * only when a caller invokes it. init shapes the window as centred, full-width and content-height,
 * with the BottomAnim style.
 */
package com.zennolio.usee.module_work.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixderen.module.lib.dialog.MyBaseDialog;
import com.ixderen.module.lib.utils.ToastUtil;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.utils.DensityUtils;
import com.zennolio.usee.module_work.utils.zxing.CodeUtils;

public class InvitationPhotoDialog extends MyBaseDialog {
    RelativeLayout rlInvitation;
    ImageView imgQrCode;
    Button btnSave;
    /**
     * Set only by the constructor and encoded into the QR code during onCreate.
     */
    String invitationUrl;
    private onInvitationClickListener listener;

    public InvitationPhotoDialog(@NonNull Context context, String url) {
        super(context);
        this.invitationUrl = url;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_invite_photo);
        initView();
    }

    private void initView() {
        imgQrCode = findViewById(R.id.img_qrcode);
        btnSave = findViewById(R.id.btn_save);
        rlInvitation = findViewById(R.id.rl_invitation);
        //二维码
        Bitmap qrBitmap = CodeUtils.createQRCode(invitationUrl, DensityUtils.dp2px(getContext(),105));
        imgQrCode.setImageBitmap(qrBitmap);
        //保存图片
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, tapping save does nothing.
                if (listener != null) {
                    listener.onSavePhoto();
                }
            }
        });
    }

    //保存图片
    public void doSavePhoto() {
        // Captures rlInvitation, the whole invitation layout rather than just the QR image. That
        // view exists only after onCreate, so the dialog must have been created first.
        Bitmap bitmap = CodeUtils.loadBitmapFromView(rlInvitation);
        // The boolean result from saveImageToGallery picks the success or failure toast.
        if (CodeUtils.saveImageToGallery(getContext(), bitmap)) {
            ToastUtil.showToast(R.string.text_save_success_invitation);
        } else {
            ToastUtil.showToast(R.string.text_save_fair_invitation);
        }
    }

    @Override
    public boolean isCancelAble() {
        return true;
    }

    @Override
    public void init(@NonNull Context context) {
        // Removing the decor padding and setting MATCH_PARENT width lets the layout reach both
        // screen edges, and WRAP_CONTENT keeps the height fitted to it.
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.BottomAnim);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    public void setListener(onInvitationClickListener listener) {
        this.listener = listener;
    }

    public interface onInvitationClickListener{
        void onSavePhoto();
    }
}
