/*
 * Shows a lucky-draw image taken from the app's config map, with a close button. Tapping the image
 * opens the lucky-draw web page through GotoWebViewUtil, and a tap on either control then
 * dismisses the dialog.
 */
package com.zennolio.usee.module_work.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixderen.module.lib.dialog.MyBaseDialog;
import com.ixderen.module.lib.utils.FrescoUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.entity.LiveConfig;
import com.zennolio.usee.module_common.entity.LiveConfigStatus;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.utils.GotoWebViewUtil;

public class LuckDrawDialog extends MyBaseDialog implements View.OnClickListener {

    private SimpleDraweeView sd_go_to_luck_draw;
    private ImageView iv_close;
    Context context;

    public LuckDrawDialog(Context context) {
        super(context);
        this.context = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_luck_draw);
        initView();
    }

    /**
     * Does nothing here. It runs before dismiss when the close button is tapped, so a subclass can
     * override it.
     */
    public void clickCancel() {
    }

    public void clickSure() {
        GotoWebViewUtil.goToLuckDraw(context);
    }

    void initView() {
        sd_go_to_luck_draw = findViewById(R.id.sd_go_to_luck_draw);
        iv_close = findViewById(R.id.iv_close);
        sd_go_to_luck_draw.setOnClickListener(this);
        iv_close.setOnClickListener(this);

        // If the config map has no entry for this key, no URL is loaded and the view shows only
        // what the layout gives it.
        LiveConfig.DataBean dataBean = AppStatus.configMap.get(LiveConfigStatus.DRAWPRIZEPHOTO);
        if (dataBean != null){
            // 加载图片
            String url = dataBean.getData();
            FrescoUtil.loadUrl(url, sd_go_to_luck_draw);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            clickCancel();
        } else if (v.getId() == R.id.sd_go_to_luck_draw) {
            clickSure();
        }
        // Runs for both ids after their action, so the lucky-draw page is opened before the dialog
        // closes.
        dismiss();
    }
}
