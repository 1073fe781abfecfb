/*
 * Walks Me > check for update twice. The first tap, with no newer release, must show the
 * latest-version toast. The second tap, after a newer release is published on the backend, must
 * open UpdateDialog with that version; confirming it downloads the APK. The name the app writes to
 * the APK_UPDATE preferences marks the download as done and gives the file to compare byte for
 * byte.
 */
package com.zennolio.usee.jobs.account;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.widget.TextView;

import com.ixderen.module.lib.utils.CacheFile;
import com.zennolio.usee.R;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_work.dialog.UpdateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Me > check for update; the same version says so, a newer one opens UpdateDialog and downloads the APK. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest extends AccountJobTest {

    @Test
    public void newerVersionOpensUpdateDialogAndDownloads() throws Exception {
        signedInAtHome(false);
        // the installed version (the manifest's versionName; Robolectric's package manager does not list the app here)
        AppStatus.versionName = "1.0";
        click(R.id.rb_my);
        host.run(0.5);
        String latest = host.current().getString(R.string.last_version);
        click(R.id.rl_update);
        assertEquals(latest, runUntilToast(latest, 3));

        byte[] apk = "usee 9.9.9 package".getBytes(StandardCharsets.UTF_8);
        // Published after the first check, so only the second tap sees a version above the
        // installed one.
        backend.publishRelease("9.9.9", "Faster start\r\n\nNew gifts", false, apk);
        click(R.id.rl_update);
        runUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog, 3);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof UpdateDialog && dialog.isShowing());
        assertEquals("9.9.9", ((TextView) dialog.findViewById(R.id.tv_version_code)).getText().toString());

        // Tapping the dialog's OK starts the download.
        dialog.findViewById(R.id.umeng_update_id_ok).performClick();
        Context app = RuntimeEnvironment.getApplication();
        runUntil(() -> app.getSharedPreferences(CacheFile.APK_UPDATE, Context.MODE_PRIVATE)
                .getString(CacheFile.APK_NAME, null) != null, 5);
        String name = app.getSharedPreferences(CacheFile.APK_UPDATE, Context.MODE_PRIVATE).getString(CacheFile.APK_NAME, null);
        assertNotNull(name);
        File downloaded = new File(Environment.getExternalStorageDirectory() + "/download/" + name);
        // The file is compared byte for byte with the published payload, so a partial or altered
        // download fails.
        assertArrayEquals(apk, Files.readAllBytes(downloaded.toPath()));
    }
}
