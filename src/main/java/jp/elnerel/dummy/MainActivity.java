/*
 * Builds the launcher screen as a pager whose adapter makes one storage page per position and
 * titles it from TITLES. Position 0 gets a memory page with no arguments. Positions 1 and 2 get SD
 * pages whose argument bundle holds the internal or external path from PathUtil. The adapter
 * creates fragments only when the pager asks for them, so each page is built when it is first
 * shown.
 */
package jp.elnerel.dummy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import jp.elnerel.dummy.ui.ExternalSDFragment;
import jp.elnerel.dummy.ui.InternalMemoryFragment;
import jp.elnerel.dummy.ui.InternalSDFragment;

/**
 * Launcher activity. Its ViewPager shows the internal memory, internal SD and external SD pages.
 */
public class MainActivity extends FragmentActivity {

	/**
	 * The length of this array is the page count, and its order must match the positions getItem
	 * maps, so adding a page means changing both.
	 */
	private static final int[] TITLES = { R.string.tab_memory, R.string.tab_intSD, R.string.tab_extSD };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				if (position == 0) {
					return new InternalMemoryFragment();
				}
				// The SD pages read their storage path from the arguments under extras_path.
				Fragment fragment;
				Bundle args = new Bundle();
				if (position == 1) {
					fragment = new InternalSDFragment();
					args.putString(getString(R.string.extras_path), PathUtil.getInternalPath());
				} else {
					fragment = new ExternalSDFragment();
					args.putString(getString(R.string.extras_path), PathUtil.getExternalPath());
				}
				fragment.setArguments(args);
				return fragment;
			}

			@Override
			public int getCount() {
				return TITLES.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				// This indexes TITLES directly. That is safe only because getCount keeps positions
				// below TITLES.length.
				return getString(TITLES[position]);
			}
		});
	}

}
