package com.zennolio.usee.module_work.chat.picker.model;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * How PickImageActivity hands its pick back: the PhotoInfo list travels in the result intent.
 */
public class PickerContract {

    public static final String RESULT_PHOTOS = "photo_list";

    public static Intent makeDataIntent(ArrayList<PhotoInfo> photos) {
        Intent intent = new Intent();
        intent.putExtra(RESULT_PHOTOS, photos);
        return intent;
    }

    /**
     * The picked photos, or null when the intent carries none.
     */
    @SuppressWarnings("unchecked")
    public static List<PhotoInfo> getPhotos(Intent data) {
        if (data == null) {
            return null;
        }
        return (List<PhotoInfo>) data.getSerializableExtra(RESULT_PHOTOS);
    }
}
