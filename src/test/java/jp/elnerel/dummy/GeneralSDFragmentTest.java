/*
 * Tests the two SD pages under Robolectric. Each test gives StatFs sizes for the emulated external
 * storage root, opens a page, and presses its generate and delete buttons. It then reads back the
 * files under dataDir and the page's labels. Sizes are counted in blocks of BLOCK bytes. Every
 * wait goes through await, so background tasks have finished before files are checked. The
 * expected lists show that writing produces files of one MIB each, plus a last file that holds the
 * remainder.
 */
package jp.elnerel.dummy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GeneralSDFragmentTest extends PageTestBase {

    /**
     * Registering stats on this directory is what gives both SD pages sizes to show in these
     * tests.
     */
    private final File storage = Environment.getExternalStorageDirectory();
    /**
     * The tests expect generated files here and expect the total of this folder as the page's own
     * size. It does not exist until something is written.
     */
    private final File dataDir = new File(storage, "Android/data/jp.elnerel.dummy");

    /**
     * Stats must be registered before startActivity, because page waits until the page has shown
     * its total.
     */
    private Fragment startOnInternalSDPage(long totalBlocks, long availableBlocks) {
        registerStats(storage, totalBlocks, availableBlocks);
        startActivity();
        return page(1);
    }

    @Test
    public void theExternalPageUsesTheRemovableStorageWithItsNameIconAndColour() {
        // Marking the directory removable is what gives page 2 this path. The last test leaves it
        // unmarked and gets an empty path.
        ShadowEnvironment.setExternalStorageRemovable(storage, true);
        registerStats(storage, 10000, 300);
        startActivity();
        Fragment page = page(2);

        assertEquals("External SD", text(page, R.id.tv_storage_name));
        assertEquals(storage.getPath() + "/", text(page, R.id.tv_storage_path));
        ImageView icon = (ImageView) page.getView().findViewById(R.id.imageViewStorage);
        assertEquals(R.drawable.sd, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(activity.getResources().getColor(R.color.color_storageinfo_3),
                ((ColorDrawable) page.getView().findViewById(R.id.linearLayoutStorage).getBackground()).getColor());

        click(page, R.id.button_GenerateFull);
        // A full generate writes all 300 free blocks, 1228800 bytes. The result is one
        // 1048576-byte file and one 180224-byte file.
        await(() -> text(page, R.id.tv_storage_thisapp).equals(size(300 * BLOCK)));
        assertEquals(Arrays.asList(MIB, 300 * BLOCK - MIB), fileSizes(dataDir));
    }

    @Test
    public void showsUsedTotalAndThisAppsSize() throws Exception {
        dataDir.mkdirs();
        // A 4096-byte file placed before start is what the "4KB" own-size expectation below rests
        // on.
        FileOutputStream out = new FileOutputStream(new File(dataDir, "00000000000.dat"));
        out.write(new byte[4096]);
        out.close();
        Fragment page = startOnInternalSDPage(1000, 400);

        // With 1000 total blocks and 400 free, this label shows the used size, 600 blocks.
        assertEquals(size(600 * BLOCK), text(page, R.id.tv_storage_free));
        assertEquals(size(1000 * BLOCK), text(page, R.id.tv_storage_total));
        assertEquals("4KB", text(page, R.id.tv_storage_thisapp));
        ProgressBar bar = (ProgressBar) page.getView().findViewById(R.id.progressBar);
        // The bar has 4000 steps. Secondary progress is the used share: 600/1000 of 4000 is 2400.
        // Progress subtracts this app's share: 4096 of 4096000 bytes is 4 steps, giving 2396.
        assertEquals(4000, bar.getMax());
        assertEquals(4000 - 1600 - 4, bar.getProgress());
        assertEquals(4000 - 1600, bar.getSecondaryProgress());
    }

    @Test
    public void aSecondGenerateAddsToTheFirst() {
        Fragment page = startOnInternalSDPage(10000, 5000);
        type(page, "1000");
        click(page, R.id.button_GenerateSpec);
        await(() -> text(page, R.id.tv_storage_thisapp).equals("1KB"));
        click(page, R.id.button_GenerateSpec);
        await(() -> text(page, R.id.tv_storage_thisapp).equals("2KB"));

        // Names count up from zero, so the second press adds a new file instead of overwriting the
        // first.
        assertEquals(Arrays.asList("00000000000.dat", "00000000001.dat"), Arrays.asList(dataDir.list()).stream().sorted().toList());
        assertEquals(Arrays.asList(1000L, 1000L), fileSizes(dataDir));
    }

    @Test
    public void generateIsCappedAtTheFreeSize() {
        Fragment page = startOnInternalSDPage(10000, 300);
        // 5000000 bytes is more than the 300 free blocks, so only 1228800 bytes are written.
        type(page, "5000000");
        click(page, R.id.button_GenerateSpec);
        await(() -> fileSizes(dataDir).size() == 2);
        assertEquals(Arrays.asList(MIB, 300 * BLOCK - MIB), fileSizes(dataDir));
    }

    @Test
    public void deleteRemovesTheFilesAndReadsTheSizesAgain() {
        Fragment page = startOnInternalSDPage(10000, 5000);
        type(page, "3000");
        click(page, R.id.button_GenerateSpec);
        await(() -> text(page, R.id.tv_storage_thisapp).equals("3KB"));

        click(page, R.id.button_Delete);
        await(() -> text(page, R.id.tv_storage_thisapp).equals("0KB"));
        assertEquals(Collections.emptyList(), fileSizes(dataDir));
    }

    @Test
    public void anEmptyFieldTakesAllFreeSpace() {
        Fragment page = startOnInternalSDPage(10000, 100);
        // An empty field writes all 100 free blocks, 409600 bytes. That is less than one MIB, so
        // it fits in a single file.
        type(page, "");
        click(page, R.id.button_GenerateSpec);
        await(() -> !fileSizes(dataDir).isEmpty());
        assertEquals(Arrays.asList(100 * BLOCK), fileSizes(dataDir));
    }

    @Test
    public void withoutFreeSpaceOrDataTheToastsShowAndNothingIsWritten() {
        Fragment page = startOnInternalSDPage(10000, 0);
        click(page, R.id.button_GenerateFull);
        // Both toasts are checked right after the click, so with no free space and no data each
        // button answers at once. await then only drains any task that might still write.
        assertEquals("No free space left for dummy data.", ShadowToast.getTextOfLatestToast());
        click(page, R.id.button_Delete);
        assertEquals("No dummy data to delete.", ShadowToast.getTextOfLatestToast());
        await(() -> true);
        assertFalse(dataDir.exists());
    }

    /**
     * Without the removable flag, page 2 has no path. page() still returns because an empty path
     * ends its wait. Every button then shows the same alert and writes nothing.
     */
    @Test
    public void aPageWithoutAPathWritesNothingAndShowsTheAlert() {
        registerStats(storage, 10000, 5000);
        startActivity();
        Fragment page = page(2);
        assertEquals("", text(page, R.id.tv_storage_path));

        for (int button : new int[] { R.id.button_GenerateSpec, R.id.button_GenerateFull, R.id.button_Delete }) {
            click(page, button);
            assertEquals("Can't read storage info\nnull", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        }
        await(() -> true);
        assertFalse(dataDir.exists());
    }
}
