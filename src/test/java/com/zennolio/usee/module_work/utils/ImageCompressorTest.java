/*
 * Writes a 2400x1600 PNG of seeded random pixels, compresses it with ImageCompressor to fit
 * 800x800 and 100 KB, and checks the output file's size, type and decoded bounds. Native graphics
 * mode gives real bitmap encoding and decoding under Robolectric.
 */
package com.zennolio.usee.module_work.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Random;

/**
 * A photo picked for the profile or a secret picture is compressed into a JPEG that fits the
 * asked width, height and size in KB, keeping its aspect ratio.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCompressorTest {

    @Test
    public void outputKeepsTheSizeBounds() throws Exception {
        Bitmap photo = Bitmap.createBitmap(2400, 1600, Bitmap.Config.ARGB_8888);
        // Noise barely compresses, so the 100 KB limit is really put to the test, and the fixed
        // seed makes the image the same on every run.
        Random random = new Random(7);
        int[] row = new int[2400];
        for (int y = 0; y < 1600; y++) {
            for (int x = 0; x < 2400; x++) {
                row[x] = 0xFF000000 | random.nextInt(0xFFFFFF);
            }
            photo.setPixels(row, 0, 2400, 0, y, 2400, 1);
        }
        File src = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        FileOutputStream fos = new FileOutputStream(src);
        photo.compress(Bitmap.CompressFormat.PNG, 100, fos);
        fos.close();

        ImageCompressor.CompressResult result = ImageCompressor.getInstance(RuntimeEnvironment.getApplication())
                .compress(src.getAbsolutePath(), 800, 800, 100);

        assertEquals(ImageCompressor.COMPRESS_SUCCESS, result.getStatus());
        File out = new File(result.getOutPath());
        assertTrue(out.length() + " bytes", out.length() <= 100 * 1024);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the header, which gives the type and size without decoding
        // the pixels.
        options.inJustDecodeBounds = true;
        FileInputStream in = new FileInputStream(out);
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        assertEquals("image/jpeg", options.outMimeType);
        // 2400x1600 is 3:2, so fitting into 800x800 gives 800 wide and 1600 * 800 / 2400 = 533.3
        // high. The delta of 1 accepts 533 or 534.
        assertEquals(800, options.outWidth);
        assertEquals(533, options.outHeight, 1);
    }
}
