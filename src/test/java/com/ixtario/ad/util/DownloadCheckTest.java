/*
 * Writes the three bytes "abc" to a temporary file and checks Md5Utils against that file's MD5.
 * fileMd5 returns the digest as uppercase hex, while isMd5Mismatch accepts the lowercase form, so
 * the comparison ignores case.
 */
package com.ixtario.ad.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A downloaded package is accepted only when its MD5 matches the one the ad server sent. */
@RunWith(RobolectricTestRunner.class)
public class DownloadCheckTest {
    @Test
    public void downloadedFileIsCheckedAgainstItsMd5() throws Exception {
        File f = File.createTempFile("pkg", ".apk");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write("abc".getBytes("UTF-8"));
        }
        assertEquals("900150983CD24FB0D6963F7D28E17F72", Md5Utils.fileMd5(f.getPath()));
        assertFalse(Md5Utils.isMd5Mismatch(f.getPath(), "900150983cd24fb0d6963f7d28e17f72"));
        assertTrue(Md5Utils.isMd5Mismatch(f.getPath(), "00000000000000000000000000000000"));
        // A path that does not exist counts as a mismatch instead of throwing.
        assertTrue(Md5Utils.isMd5Mismatch(f.getPath() + ".missing", "900150983cd24fb0d6963f7d28e17f72"));
    }
}
