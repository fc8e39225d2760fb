/*
 * Shows the user's saved items in four swipeable pages (all, rent, charge and colony), each an
 * AllCollectionFragment given its own store type. A horizontal tab menu and the ViewPager are kept
 * in step both ways. A swipe reaches onPageSelected and moves the menu highlight, while a menu tap
 * moves the pager and asks that page's fragment to query again. The tab titles and the fragment
 * list are built in the same order, so menu index i and page i name the same store type.
 */
package com.selmenix.android_new_energy_car.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageButton;

import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.adapter.MainViewPagerAdapter;
import com.selmenix.android_new_energy_car.fragment.AllCollectionFragment;
import com.selmenix.android_new_energy_car.widget.MenuHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class MyCollectionActivity extends BaseFinalActivity {
	/* 标题切换菜单 */
	private MenuHorizontalScrollView menHorizontalScrollView;
	/* 上一个标题按钮和下一个标题按钮 */
	private ImageButton previousImgb, nextImgb;
	/* 左右滑动界面显示 */
	private ViewPager viewPager;
	/**
	 * Holds the four pages by tab index; the menu callback casts entries back to
	 * AllCollectionFragment, so only that type may be added.
	 */
	private List<Fragment> fragmentList;
	private MainViewPagerAdapter adapter;
	//选中的标签
	private int selectTab = 0;
	/**
	 * 收藏全部,
	 */
	private final String storeType_all = "",
	/**
	 * 租车
	 */
	storeType_Rent = "01",
	/**
	 * 充电
	 */
	storeType_Charge = "02",
	/**
	 * 集群
	 */
	storeType_Colony = "03";
	private String storeType = "";
	
	@Override
	public void onBeforeInit(Bundle savedInstanceState) {
		
	}

	@Override
	public void setContentView() {
		setContainerView(R.layout.activity_my_collection);
	}

	@Override
	public void initComponent(Bundle savedInstanceState) {
		menHorizontalScrollView = (MenuHorizontalScrollView) findViewById(R.id.menu_horiscroview);
		viewPager = (ViewPager) findViewById(R.id.main_vpager);
		previousImgb = (ImageButton) findViewById(R.id.previous_imgb);
		nextImgb = (ImageButton) findViewById(R.id.next_imgb);
	}

	@Override
	public void initData() {
		setTitle("我的收藏");
		
		fragmentList= new ArrayList<Fragment>();
		List<String> tabItemInfoList = new ArrayList<String>();
		tabItemInfoList.add("全部");
		tabItemInfoList.add("租车");
		tabItemInfoList.add("充电");
		tabItemInfoList.add("集群");
		menHorizontalScrollView.initMenu(tabItemInfoList, previousImgb, nextImgb);
		// Highlights the first tab to match selectTab, which the pager is moved to at the end of
		// this method.
		menHorizontalScrollView.setTabSelection(0);
		AllCollectionFragment fragment1 = new AllCollectionFragment();
		fragment1.setStoreType(storeType_all);
		AllCollectionFragment fragment2 = new AllCollectionFragment();
		fragment2.setStoreType(storeType_Rent);
		AllCollectionFragment fragment3 = new AllCollectionFragment();
		fragment3.setStoreType(storeType_Charge);
		AllCollectionFragment fragment4 = new AllCollectionFragment();
		fragment4.setStoreType(storeType_Colony);
		fragmentList.add(fragment1);
		fragmentList.add(fragment2);
		fragmentList.add(fragment3);
		fragmentList.add(fragment4);
		// A limit equal to the page count, 4, keeps every fragment attached, so no page is torn
		// down and rebuilt when the user switches tabs.
		viewPager.setOffscreenPageLimit(fragmentList.size());
		// fragmentManager is not declared here and comes from the base activity.
		adapter = new MainViewPagerAdapter(fragmentManager, fragmentList);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(selectTab);
	}

	@Override
	public void setListener() {
		viewPager.setOnPageChangeListener(new MainViewPagerOnPageChangeListener());
		
	menHorizontalScrollView.setSelectTabMenuI(new MenuHorizontalScrollView.SelectTabMenuI() {
			@Override
			public void onSelectTabMenu(int menuItemIndex) {
				viewPager.setCurrentItem(menuItemIndex);
				// Only a menu tap triggers qry; a swipe changes the page through onPageSelected
				// without asking it to reload.
				AllCollectionFragment fragment = (AllCollectionFragment) fragmentList.get(menuItemIndex);
				fragment.qry();
			}
		});
	}

	@Override
	public void onAfterInit() {
	}

	@Override
	public void query() {

	}

	@Override
	public void freshUI() {
	}
	@Override
	public void submit() {
	}

	public class MainViewPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
			setTabSelection(index);
		}
	}

	/**
	 * 根据传入的index参数来设置选中的tab页。
	 * 
	 * @param index
	 *            每个tab页对应的下标。0表示"全部",1表示"租车",2表示"充电",3表示"集群"。
	 */
	private void setTabSelection(int index) {
		menHorizontalScrollView.setTabSelection(index);
	}
}
