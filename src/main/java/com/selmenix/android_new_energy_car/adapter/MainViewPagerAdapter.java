/*
 * Serves the fragments of a list as ViewPager pages, with the list index as the page index.
 */
package com.selmenix.android_new_energy_car.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a ViewPager, one fragment a page in list order. The fragments stay in the
 * FragmentManager once shown, so a page keeps its state when the user comes back to it.
 */
public class MainViewPagerAdapter extends FragmentPagerAdapter {

	/**
	 * Kept as given; every getItem and getCount reads it.
	 */
	private final List<Fragment> fragmentList;

	public MainViewPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
		super(fm);
		this.fragmentList = fragmentList;
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		// A null list gives a pager with no pages.
		return fragmentList == null ? 0 : fragmentList.size();
	}
}
