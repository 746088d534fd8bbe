/*
 * Feeds StatFs this machine's real sizes, converted to whole blocks of BLOCK bytes, for each path
 * that exists. It then walks the three pages and prints their labels. page waits for each page to
 * show its sizes before it is read.
 */
package jp.elnerel.dummy;

import android.os.Environment;
import android.support.v4.app.Fragment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app on this machine, with Robolectric as its Android host: `mvn -q test -Dtest=Launch`.
 * It gives StatFs this machine's real sizes of the data directory and of the two storage paths,
 * starts the launcher activity and prints each page. Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch extends PageTestBase {

    @Test
    public void start() {
        register(Environment.getDataDirectory().getPath());
        register(PathUtil.getInternalPath());
        register(PathUtil.getExternalPath());
        startActivity();
        // The same page helper used by the tests waits for each page in turn, so the printed
        // labels hold their loaded values.
        for (int position = 0; position < 3; position++) {
            Fragment page = page(position);
            System.out.println(text(page, R.id.tv_storage_name) + ": path " + text(page, R.id.tv_storage_path)
                    + ", used " + text(page, R.id.tv_storage_free) + ", total " + text(page, R.id.tv_storage_total)
                    + ", this app " + text(page, R.id.tv_storage_thisapp));
        }
    }

    private static void register(String path) {
        // Paths that are null or missing on this machine are skipped, and their pages keep
        // whatever they show without stats.
        if (path != null && new File(path).exists()) {
            File storage = new File(path);
            // Integer division drops partial blocks. For example, 10000 bytes becomes 2 blocks.
            // Usable space serves as the free count, so the printed used size is total minus
            // usable.
            registerStats(storage, storage.getTotalSpace() / BLOCK, storage.getUsableSpace() / BLOCK);
        }
    }
}
