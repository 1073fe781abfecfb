/*
 * Stands in for the device's media store as a content provider that the pickers query. Tests fill
 * the two static lists beforehand, and nothing the provider's API offers changes them. A query for
 * the external video URI builds one row per video, filling each requested column from that video's
 * entry. Any other URI lists the images from the last one added to the first, with each file's
 * path and its pixel size, read from the file's header. Inserts, updates and deletes are accepted
 * and do nothing.
 */
package com.zennolio.usee.jobs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's media store as the pickers read it: the pictures a test put on the device, newest first, and the
 * videos (file, duration in ms, width, height) it put there.
 */
public class DeviceMediaStore extends ContentProvider {
    /**
     * Images are listed in reverse order of adding, so the last one a test adds comes first.
     */
    public static List<File> images = new ArrayList<>();
    /**
     * Each entry is {File, duration in ms, width, height}, and element 0 must be a File because
     * the query casts it.
     */
    public static List<Object[]> videos = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        // Only an exact match with the external video URI takes this branch, so every other URI,
        // including other video URIs, gets the image rows.
        if (uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)) {
            for (Object[] video : videos) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        case MediaStore.Video.Media.DATA: row[i] = ((File) video[0]).getAbsolutePath(); break;
                        case MediaStore.Video.Media.DISPLAY_NAME: row[i] = ((File) video[0]).getName(); break;
                        case MediaStore.Video.Media.DURATION: row[i] = video[1]; break;
                        case MediaStore.Video.Media.WIDTH: row[i] = video[2]; break;
                        case MediaStore.Video.Media.HEIGHT: row[i] = video[3]; break;
                        // Columns the pickers may ask for but a video entry does not hold come
                        // back as null.
                        default: row[i] = null;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }
        // Walks the list backwards to put the newest first, so a list of [a, b, c] gives the rows
        // c, b, a.
        for (int i = images.size() - 1; i >= 0; i--) {
            android.graphics.BitmapFactory.Options o = new android.graphics.BitmapFactory.Options();
            // Reads only the size from the file's header, without building a bitmap.
            o.inJustDecodeBounds = true;
            android.graphics.BitmapFactory.decodeFile(images.get(i).getAbsolutePath(), o);
            // The row always has three values (path, width, height), and MatrixCursor.addRow
            // throws unless the projection also has exactly three columns.
            cursor.addRow(new Object[]{images.get(i).getAbsolutePath(), o.outWidth, o.outHeight});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports the PNG type, the video URI included.
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
