/*
 * Tests the memory page at position 0. Its sizes come from StatFs for the data directory, and its
 * files are the app's private files directory. Besides generate and delete, it covers cancelling a
 * full write from the progress dialog, a size reload that finishes after the activity is
 * destroyed, and the alert shown when no sizes are registered.
 */
package jp.elnerel.dummy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InternalMemoryFragmentTest extends PageTestBase {

    private Fragment startOnMemoryPage(long totalBlocks, long availableBlocks) {
        registerStats(Environment.getDataDirectory(), totalBlocks, availableBlocks);
        startActivity();
        return page(0);
    }

    /**
     * The page's own-size label and its deletes apply to this directory.
     */
    private File files() {
        return activity.getFilesDir();
    }

    @Test
    public void showsUsedTotalAndThisAppsSize() throws Exception {
        // openFileOutput writes into the same files directory, so these 2048 bytes show as "2KB".
        FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("00000000000.dat", 0);
        out.write(new byte[2048]);
        out.close();
        Fragment page = startOnMemoryPage(1000, 250);

        assertEquals(size(750 * BLOCK), text(page, R.id.tv_storage_free));
        assertEquals(size(1000 * BLOCK), text(page, R.id.tv_storage_total));
        assertEquals("2KB", text(page, R.id.tv_storage_thisapp));
        ProgressBar bar = (ProgressBar) page.getView().findViewById(R.id.progressBar);
        // 750 of 1000 blocks used gives a secondary progress of 3000 of 4000 steps. The 2048-byte
        // file is 2 steps of 4096000 bytes, so progress is 2998.
        assertEquals(4000, bar.getMax());
        assertEquals(4000 - 1000 - 2, bar.getProgress());
        assertEquals(4000 - 1000, bar.getSecondaryProgress());
    }

    @Test
    public void generateWritesTheBytesTyped() {
        Fragment page = startOnMemoryPage(10000, 5000);
        type(page, "1000");
        click(page, R.id.button_GenerateSpec);
        await(() -> text(page, R.id.tv_storage_thisapp).equals("1KB"));
        assertEquals(Arrays.asList(1000L), fileSizes(files()));
    }

    @Test
    public void generateIsCappedAtTheFreeSize() {
        Fragment page = startOnMemoryPage(10000, 300);
        type(page, "5000000");
        click(page, R.id.button_GenerateSpec);
        // The wait is on the file count, not a label, because the capped size is what decides how
        // many files appear.
        await(() -> fileSizes(files()).size() == 2);
        assertEquals(Arrays.asList(MIB, 300 * BLOCK - MIB), fileSizes(files()));
    }

    @Test
    public void fullWritesTheFreeSize() {
        Fragment page = startOnMemoryPage(10000, 300);
        click(page, R.id.button_GenerateFull);
        await(() -> text(page, R.id.tv_storage_thisapp).equals(size(300 * BLOCK)));
        assertEquals(Arrays.asList(MIB, 300 * BLOCK - MIB), fileSizes(files()));
    }

    @Test
    public void deleteRemovesEveryPrivateFileAndReadsTheSizesAgain() {
        Fragment page = startOnMemoryPage(10000, 5000);
        type(page, "3000");
        click(page, R.id.button_GenerateSpec);
        await(() -> text(page, R.id.tv_storage_thisapp).equals("3KB"));

        click(page, R.id.button_Delete);
        await(() -> text(page, R.id.tv_storage_thisapp).equals("0KB"));
        assertEquals(Collections.emptyList(), fileSizes(files()));
    }

    @Test
    public void cancelStopsTheTaskBetweenTwoFiles() {
        // 512 MIB free is 131072 blocks, so a full write would make 512 one-MIB files. The loop
        // spins on the file count instead of calling await, because await would also wait for the
        // task to end.
        Fragment page = startOnMemoryPage(1000000, 512 * MIB / BLOCK);
        click(page, R.id.button_GenerateFull);
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        while (fileSizes(files()).isEmpty()) {
            Thread.yield();
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the click's handler run on the main looper before the wait. The expected
        // label equals the file count times MIB, so the task stops only between whole files.
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> text(page, R.id.tv_storage_thisapp).equals(size(fileSizes(files()).size() * MIB)));

        assertTrue(fileSizes(files()).size() < 256);
    }

    @Test
    public void aLoadThatEndsAfterTheActivityIsGoneShowsNoDialog() throws InterruptedException {
        Fragment page = startOnMemoryPage(10000, 5000);
        // The snapshot of threads lets the loop below join only the threads started by the press.
        // Unnamed Java threads get default names starting with "Thread-".
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        click(page, R.id.button_Delete);
        // The press reloads the sizes on a new thread, which posts its messages before it ends.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && thread.getName().startsWith("Thread-")) {
                thread.join();
            }
        }
        // The activity is destroyed and the shown-dialog list is cleared before the looper idles.
        // That way, any dialog recorded afterwards can only come from the thread's late messages.
        controller.pause().stop().destroy();
        ShadowDialog.reset();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.emptyList(), ShadowDialog.getShownDialogs());
    }

    @Test
    public void anEmptyFieldTakesAllFreeSpace() {
        Fragment page = startOnMemoryPage(10000, 100);
        type(page, "");
        click(page, R.id.button_GenerateSpec);
        await(() -> !fileSizes(files()).isEmpty());
        assertEquals(Arrays.asList(100 * BLOCK), fileSizes(files()));
    }

    @Test
    public void withoutSizesTheAlertShowsAndNothingIsWrittenOrDeleted() {
        // No registerStats call is made here, so StatFs has no sizes for the data directory and
        // the page raises its alert as soon as it is shown.
        startActivity();
        Fragment page = page(0);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("Storage", shadowOf(alert).getTitle());
        assertEquals("The size of this storage can't be read.", shadowOf(alert).getMessage());

        type(page, "1000");
        click(page, R.id.button_GenerateSpec);
        // With unreadable sizes the free space counts as none, so a typed size still only produces
        // a toast.
        assertEquals("No free space left for dummy data.", ShadowToast.getTextOfLatestToast());
        click(page, R.id.button_Delete);
        assertEquals("No dummy data to delete.", ShadowToast.getTextOfLatestToast());
        await(() -> true);
        assertEquals(Collections.emptyList(), fileSizes(files()));
    }
}
