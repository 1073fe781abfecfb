/*
 * Builds a small zip in a temporary cocos_zip folder with an explicit directory entry and two
 * files, one of them nested two levels deep. It then unzips the archive into a cocos folder that
 * is not created beforehand and compares every extracted file byte for byte. The TemporaryFolder
 * rule deletes both folders after the test.
 */
package com.zennolio.usee.module_work.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A gift package DownloadCocosService fetched into cocos_zip unpacks into the cocos folder with its
 * folders and bytes as they were packed.
 */
public class ZipUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void unzipsFoldersAndFilesIntoTheTarget() throws Exception {
        File zip = new File(tmp.newFolder("cocos_zip"), "gift_12.zip");
        // The leading 0x89 and the zero byte make the payload non-text, so any character decoding
        // or line-ending change during extraction would break the byte comparison.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2, 3};
        byte[] json = "{\"frames\":3}".getBytes(StandardCharsets.UTF_8);
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip));
        zos.putNextEntry(new ZipEntry("gift_12/"));
        zos.closeEntry();
        zos.putNextEntry(new ZipEntry("gift_12/frame0.png"));
        zos.write(png);
        zos.closeEntry();
        // No entry exists for gift_12/anim/, so unzipFile must create that parent folder itself
        // before writing config.json.
        zos.putNextEntry(new ZipEntry("gift_12/anim/config.json"));
        zos.write(json);
        zos.closeEntry();
        zos.close();

        // cocos does not exist yet, so the test also requires unzipFile to create the target
        // folder.
        File cocos = new File(tmp.getRoot(), "cocos");
        ZipUtils.unzipFile(zip.getAbsolutePath(), cocos.getAbsolutePath());

        assertTrue(new File(cocos, "gift_12").isDirectory());
        assertArrayEquals(png, Files.readAllBytes(new File(cocos, "gift_12/frame0.png").toPath()));
        assertArrayEquals(json, Files.readAllBytes(new File(cocos, "gift_12/anim/config.json").toPath()));
    }
}
