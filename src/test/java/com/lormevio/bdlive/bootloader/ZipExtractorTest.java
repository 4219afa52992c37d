/*
 * Writes zip files to disk and extracts them through file: URLs. One archive has entries whose
 * paths climb out of the target folder: these are expected to be skipped, while the safe entry is
 * written and counted. The other archive is missing, and extract must then return false.
 */
package com.lormevio.bdlive.bootloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lormevio.bdlive.common.ArchiveRequest;
import com.lormevio.bdlive.common.ProgressCounter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipExtractorTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void entriesThatWouldLandOutsideAreSkipped() throws Exception {
        File zip = tmp.newFile("package.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        // The second name reaches buda-other, a sibling whose name starts with buda, so a check
        // that only compares path prefixes would let it through.
        String[] names = {"../outside.txt", "../buda-other/x.txt", "in/ok.txt"};
        for (int i = 0; i < names.length; i++) {
            out.putNextEntry(new ZipEntry(names[i]));
            out.write("data".getBytes());
            out.closeEntry();
        }
        out.close();
        File buda = tmp.newFolder("buda");
        final long[] bytes = {0};
        ZipExtractor extractor = new ZipExtractor(0, buda.getPath());
        extractor.setListener(new ProgressCounter() {
            public void onProgress(long numBytes) {
                bytes[0] += numBytes;
            }
        });

        assertTrue(extractor.extract(new ArchiveRequest(zip.toURI().toString(), buda.getPath())));
        assertTrue(new File(buda, "in/ok.txt").isFile());
        assertFalse(new File(tmp.getRoot(), "outside.txt").exists());
        assertFalse(new File(tmp.getRoot(), "buda-other").exists());
        // Only in/ok.txt is counted, its 4 bytes of data, so the skipped entries add nothing to
        // the progress.
        assertEquals(4, bytes[0]);
    }

    @Test
    public void aFailedDownloadIsNotReportedAsComplete() throws Exception {
        File buda = tmp.newFolder("buda");
        File missing = new File(tmp.getRoot(), "missing.zip");
        assertFalse(new ZipExtractor(0, buda.getPath()).extract(new ArchiveRequest(missing.toURI().toString(), buda.getPath())));
    }
}
