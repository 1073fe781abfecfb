package com.ixderen.module.lib.view.photodraweeview;

import android.view.View;

/**
 * Told of a single tap on the shown photo. x and y are the tap's place within the photo, each
 * from 0 (left or top edge) to 1 (right or bottom edge).
 */
public interface OnPhotoTapListener {
    void onPhotoTap(View view, float x, float y);
}
