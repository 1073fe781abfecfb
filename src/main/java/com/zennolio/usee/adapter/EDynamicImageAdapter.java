package com.zennolio.usee.adapter;

import android.support.annotation.Nullable;

import com.ixderen.module.lib.utils.AESUtil;
import com.ixderen.module.lib.utils.FrescoUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennolio.usee.R;
import com.zennolio.usee.module_work.widget.SquareSimpleDraweeView;

import java.util.List;

/**
 * 字段注释:动态图片适配器
 */
public class EDynamicImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Scratch value that every bind overwrites and reads only within that same bind.
     */
    private String imgAddress;

    public EDynamicImageAdapter(@Nullable List<String> data) {
        super(R.layout.item_dynamic_image_image, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        if (item.startsWith("http") || item.startsWith("file:///")) {
            imgAddress = item;
        } else {
            imgAddress = AESUtil.decryptString(item, "AES_KEY_PLACEHOLDER");
        }
        SquareSimpleDraweeView view = helper.getView(R.id.image);
        FrescoUtil.loadUrl(imgAddress, view);
    }
}
