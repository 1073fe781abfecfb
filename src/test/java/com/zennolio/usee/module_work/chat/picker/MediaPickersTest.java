/*
 * Registers a ContentProvider under the media store's authority that answers each query with three
 * empty image files or one video file from the cache directory. Each test starts PickImageActivity
 * or VideoGridActivity the way a caller does, builds the picker from the intent the caller started
 * for result, and reads back its result intent. After building, the main looper is idled so queued
 * work runs, and the grid is laid out at 1080×1920 so its cells exist as children to click. setUp
 * recreates the files and re-registers the provider before every test.
 */
package com.zennolio.usee.module_work.chat.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zennolio.usee.module_work.chat.picker.activity.PickImageActivity;
import com.zennolio.usee.module_work.chat.picker.model.PhotoInfo;
import com.zennolio.usee.module_work.chat.picker.model.PickerContract;
import com.zennolio.usee.module_work.videopick.VideoGridActivity;
import com.zennolio.usee.module_work.videopick.VideoItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.List;

/**
 * The pickers hand the media store's pictures and videos back as their callers read them: the
 * picked photos, in the order they were picked, through PickerContract.getPhotos with their
 * sizes; a video as the VideoItem under "extra_result_items", under request code 300 when the
 * caller gave 0.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = android.app.Application.class)
public class MediaPickersTest {

    /**
     * Static because the provider is a static nested class created by Robolectric, and only static
     * fields are reachable from it.
     */
    private static File[] images;
    private static File video;

    /**
     * The media store, answering the columns the pickers ask for.
     */
    public static class FakeMediaStore extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor's columns are exactly the projection the picker passed, so whatever
            // columns it asks for are present.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Any URI containing "/video/" gets the one video row; every other query gets the
            // three images in order a, b, c.
            if (uri.toString().contains("/video/")) {
                // Duration 15400 and size 720×1280, the values the video test expects on the
                // VideoItem.
                cursor.addRow(row(projection, video.getAbsolutePath(), "clip.mp4", 15400L, 720, 1280));
            } else {
                // Images get duration 0 and distinct sizes, so the picked order can be told apart
                // by size as well as path.
                cursor.addRow(row(projection, images[0].getAbsolutePath(), "a.jpg", 0L, 1080, 1920));
                cursor.addRow(row(projection, images[1].getAbsolutePath(), "b.jpg", 0L, 640, 480));
                cursor.addRow(row(projection, images[2].getAbsolutePath(), "c.jpg", 0L, 300, 300));
            }
            return cursor;
        }

        private static Object[] row(String[] projection, String path, String name, long duration, int w, int h) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                String column = projection[i];
                // Matched by column name; any other column gets null. Duration is boxed as a Long
                // and the sizes as Integers.
                row[i] = MediaStore.MediaColumns.DATA.equals(column) ? path
                        : MediaStore.MediaColumns.DISPLAY_NAME.equals(column) ? name
                        : MediaStore.Video.VideoColumns.DURATION.equals(column) ? (Object) duration
                        : MediaStore.MediaColumns.WIDTH.equals(column) ? (Object) w
                        : MediaStore.MediaColumns.HEIGHT.equals(column) ? (Object) h : null;
            }
            return row;
        }

        @Override
        public String getType(Uri uri) {
            // Type, insert, delete and update are inert; only query answers.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        images = new File[]{new File(dir, "a.jpg"), new File(dir, "b.jpg"), new File(dir, "c.jpg")};
        // Empty files, just so the paths exist on disk.
        for (File image : images) {
            image.createNewFile();
        }
        video = new File(dir, "clip.mp4");
        video.createNewFile();
        // Registered under MediaStore.AUTHORITY, so media store URIs the pickers query resolve to
        // this provider.
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    private static RecyclerView grid(Activity activity) {
        // The activity's own layout is child 0 of the content view; its child 1 is the grid.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        RecyclerView grid = (RecyclerView) root.getChildAt(1);
        // The sizes are passed as raw measure specs, whose mode bits are zero, i.e. UNSPECIFIED;
        // nothing else lays out this tree, and a RecyclerView creates no child views until laid
        // out.
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        return grid;
    }

    @Test
    public void pickedPhotosComeBackInPickOrderWithTheirSizes() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PickImageActivity.start(caller, 291, PickImageActivity.FROM_LOCAL, null, true, 9, true, false, 0, 0);
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        // The caller's request code comes back unchanged on the started intent.
        assertEquals(291, request.requestCode);

        PickImageActivity picker = Robolectric.buildActivity(PickImageActivity.class, request.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = grid(picker);
        grid.getChildAt(3).performClick(); // c.jpg (cell 0 is the camera)
        grid.getChildAt(1).performClick(); // a.jpg
        // The grid's sibling at index 0 is the bar; its child 2 is the done button.
        ViewGroup bar = (ViewGroup) ((ViewGroup) grid.getParent()).getChildAt(0);
        bar.getChildAt(2).performClick(); // done

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        List<PhotoInfo> photos = PickerContract.getPhotos(shadowOf(picker).getResultIntent());
        assertEquals(2, photos.size());
        // Result order follows click order: c.jpg (300×300) first, then a.jpg.
        assertEquals(images[2].getAbsolutePath(), photos.get(0).getAbsolutePath());
        assertEquals(300, photos.get(0).getWidth());
        assertEquals(images[0].getAbsolutePath(), photos.get(1).getAbsolutePath());
        assertEquals(1080, photos.get(1).getWidth());
        assertEquals(1920, photos.get(1).getHeight());
        assertEquals("file://" + images[0].getAbsolutePath(), photos.get(1).getFilePath());
    }

    @Test
    public void cameraPhotoComesBackAfterThePickerIsRecreated() throws Exception {
        // The shot file does not exist yet; it is written only just before the camera's result is
        // delivered.
        File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.jpg");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PickImageActivity.start(caller, 292, PickImageActivity.FROM_CAMERA, shot.getAbsolutePath(), false, 1, true, false, 0, 0);
        ActivityController<PickImageActivity> picker = Robolectric.buildActivity(PickImageActivity.class,
                shadowOf(caller).getNextStartedActivityForResult().intent).setup();
        // Starting with FROM_CAMERA opens the camera capture at once.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(picker.get()).getNextStartedActivity().getAction());

        // After recreation, every activity the new instance starts is drained and checked, so it
        // must not open the camera a second time.
        picker.recreate(); // rotated while the camera app is open
        for (Intent started; (started = shadowOf(picker.get()).getNextStartedActivity()) != null; ) {
            assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.getAction()); // no second camera
        }
        // Writes the file the camera would have written before the result arrives.
        java.nio.file.Files.write(shot.toPath(), new byte[]{1, 2, 3});
        shadowOf(picker.get()).callOnActivityResult(1, Activity.RESULT_OK, null); // the camera's request code
        assertEquals(Activity.RESULT_OK, shadowOf(picker.get()).getResultCode());
        // The first returned photo is the shot written to the path the caller gave.
        assertEquals(shot.getAbsolutePath(),
                PickerContract.getPhotos(shadowOf(picker.get()).getResultIntent()).get(0).getAbsolutePath());
    }

    @Test
    public void pickedVideoComesBackAsVideoItem() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        VideoGridActivity.startActivity(caller, 0, 3);
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        // The caller passed 0, and the request goes out under 300 instead.
        assertEquals(300, request.requestCode);

        VideoGridActivity picker = Robolectric.buildActivity(VideoGridActivity.class, request.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The video grid has no camera cell, so child 0 is the single video.
        grid(picker).getChildAt(0).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent data = shadowOf(picker).getResultIntent();
        VideoItem item = (VideoItem) data.getSerializableExtra("extra_result_items");
        assertEquals(video.getAbsolutePath(), item.getPath());
        // Path, duration and size all come straight from the provider's one video row.
        assertEquals(15400L, item.getTimeLong());
        assertEquals(720, item.getWidth());
        assertEquals(1280, item.getHeight());
    }
}
