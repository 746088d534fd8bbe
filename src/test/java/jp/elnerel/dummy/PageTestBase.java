/*
 * Shared harness for the page tests. Tests register StatFs sizes, call startActivity, reach a
 * fragment with page, drive it with type and click, and read it back with text and fileSizes.
 * startActivity sets controller and activity, which page, size and subclasses read, so it must run
 * before them. await is what lets main-looper messages and AsyncTask work finish between steps.
 */
package jp.elnerel.dummy;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Starts the launcher activity under Robolectric and drives its pages through their own views.
 * ShadowStatFs counts in blocks of 4096 bytes.
 */
public abstract class PageTestBase {

    protected static final long BLOCK = 4096;
    protected static final long MIB = 1024 * 1024;

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    /** Gives a storage the sizes that StatFs reads for it; StorageUtil asks without a trailing slash. */
    protected static void registerStats(File storage, long totalBlocks, long availableBlocks) {
        // Counts are cast to int. The available count is passed as both the free and the available
        // blocks, so either value a page reads agrees.
        ShadowStatFs.registerStats(storage, (int) totalBlocks, (int) availableBlocks, (int) availableBlocks);
    }

    protected MainActivity startActivity() {
        // setup() takes the activity through create, start and resume, so the pager and its first
        // page exist once this returns.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    /** Turns the pager to a page and waits until the page has shown its sizes (or has none to show). */
    protected Fragment page(int position) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(position);
        // FragmentPagerAdapter tags each fragment "android:switcher:" plus the pager id and
        // position. The lookup is repeated because the pager adds the fragment only when the
        // looper runs.
        await(() -> activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position) != null);
        Fragment page = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
        // A page with an empty path never fills in its total, so that case also ends the wait.
        await(() -> !text(page, R.id.tv_storage_total).isEmpty() || text(page, R.id.tv_storage_path).isEmpty());
        return page;
    }

    protected static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    protected static void type(Fragment page, String value) {
        ((EditText) page.getView().findViewById(R.id.editText_dummySize)).setText(value);
    }

    protected static void click(Fragment page, int id) {
        page.getView().findViewById(id).performClick();
    }

    protected String size(long bytes) {
        // Formatting with the app's own conversion makes the expected strings match the labels
        // exactly.
        return StorageUtil.convertSizeToString(activity, bytes);
    }

    /** Sizes of the files in a directory, in name order; empty when it is missing. */
    protected static List<Long> fileSizes(File dir) {
        List<Long> sizes = new ArrayList<Long>();
        String[] names = dir.list();
        if (names != null) {
            // Names are zero-padded counters, so name order is creation order. This puts the MIB
            // files before the remainder file.
            Arrays.sort(names);
            for (String name : names) {
                sizes.add(new File(dir, name).length());
            }
        }
        return sizes;
    }

    /** Runs the main looper until no AsyncTask is at work and the condition holds. */
    protected static void await(BooleanSupplier done) {
        // Tasks run on real pool threads and post their results to the main looper. The loop
        // therefore keeps idling until the pool is empty and the condition holds.
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // After 30 seconds the wait fails the test instead of spinning forever.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty() && done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("the page did not reach the expected state");
            }
            try {
                // A 1 ms pause gives pool threads time to progress between idles.
                Thread.sleep(1);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
