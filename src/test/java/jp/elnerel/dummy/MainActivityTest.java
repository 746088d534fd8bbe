/*
 * Starts the activity with no sizes registered, then checks the adapter's page count and titles,
 * followed by the name and path labels on each page.
 */
package jp.elnerel.dummy;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends PageTestBase {

    @Test
    public void startShowsTheThreeTitledPages() {
        startActivity();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Memory", pager.getAdapter().getPageTitle(0));
        assertEquals("Internal SD", pager.getAdapter().getPageTitle(1));
        assertEquals("External SD", pager.getAdapter().getPageTitle(2));

        assertEquals("Internal memory", text(page(0), R.id.tv_storage_name));
        assertEquals("/", text(page(0), R.id.tv_storage_path));
        assertEquals("Internal SD", text(page(1), R.id.tv_storage_name));
        // The internal SD page shows whatever PathUtil returns, so the expectation follows that
        // call and not a fixed string.
        assertEquals(PathUtil.getInternalPath(), text(page(1), R.id.tv_storage_path));
        // Only the name is checked for page 2. As GeneralSDFragmentTest shows, its path is empty
        // unless the storage is marked removable.
        assertEquals("External SD", text(page(2), R.id.tv_storage_name));
    }
}
