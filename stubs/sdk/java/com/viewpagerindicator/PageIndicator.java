/*
 * Stand-in for ViewPagerIndicator's PageIndicator (com.viewpagerindicator.PageIndicator): a view
 * that shows which page of a ViewPager is on screen.
 */
package com.viewpagerindicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator {

	void setViewPager(ViewPager view);
}
