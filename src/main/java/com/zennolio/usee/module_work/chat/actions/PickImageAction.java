package com.zennolio.usee.module_work.chat.actions;

import android.content.Intent;

import com.zennolio.usee.module_work.chat.picker.PickImageHelper;
import com.zennolio.usee.module_work.chat.picker.activity.PickImageActivity;
import com.zennolio.usee.module_work.chat.picker.model.PhotoInfo;
import com.zennolio.usee.module_work.chat.picker.model.PickerContract;

import java.io.File;
import java.util.List;

/**
 * A panel action that picks images (from the media store, or a photo) with PickImageActivity and
 * hands each picked file with its size to onPicked.
 */
public abstract class PickImageAction extends BaseAction {

    private static final int PICK_IMAGE_REQUEST = 1;
    private static final int PICK_IMAGE_COUNT = 9;

    private boolean multiSelect;

    protected PickImageAction(int iconResId, int titleId, boolean multiSelect) {
        super(iconResId, titleId);
        this.multiSelect = multiSelect;
    }

    protected abstract void onPicked(File file, int width, int height);

    @Override
    public void onClick() {
        PickImageHelper.PickImageOption option = new PickImageHelper.PickImageOption();
        option.titleResId = getTitleId();
        option.multiSelect = multiSelect;
        option.multiSelectMaxCount = multiSelect ? PICK_IMAGE_COUNT : 1;
        PickImageActivity.start(getActivity(), makeRequestCode(PICK_IMAGE_REQUEST), PickImageActivity.FROM_LOCAL,
                option.outputPath, option.multiSelect, option.multiSelectMaxCount, true, false, 0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK_IMAGE_REQUEST) {
            return;
        }
        List<PhotoInfo> photos = PickerContract.getPhotos(data);
        if (photos == null) {
            return;
        }
        for (PhotoInfo photo : photos) {
            onPicked(new File(photo.getAbsolutePath()), photo.getWidth(), photo.getHeight());
        }
    }
}
