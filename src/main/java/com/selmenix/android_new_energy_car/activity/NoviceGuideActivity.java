/*
 * Acts as the launch screen. On the first run, tracked by a "Guide" flag in the "Guide"
 * preferences, it shows a three-page guide with a circle indicator. On later runs it shows an ad
 * page that opens MainActivity either when its button is tapped or two seconds later. The flag is
 * written false as soon as the guide is shown, so a user who leaves midway does not see it again.
 * islast lets the delayed task see a skip tap.
 */
package com.selmenix.android_new_energy_car.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.jpush.android.api.JPushInterface;

import com.selmenix.android.energycar.R;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

public class NoviceGuideActivity extends Activity {

	private PageIndicator mIndicator;
	Button lijr;
	/**
	 * True means the ad page has not been skipped; only the skip button clears it.
	 */
	private boolean islast = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences sharedPreferences = getSharedPreferences("Guide",
				Context.MODE_PRIVATE);
		boolean isfirst = sharedPreferences.getBoolean("Guide", true);

		if (isfirst) {
			setContentView(R.layout.activity_novice_guide);
			ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
			GPagerAdapter adapter = new GPagerAdapter();
			viewPager.setAdapter(adapter);
			mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
			mIndicator.setViewPager(viewPager);
			SharedPreferences.Editor edit = sharedPreferences.edit();
			edit.putBoolean("Guide", false);
			// commit writes synchronously, so the flag is stored before the guide is even swiped.
			edit.commit();
		} else {
			setContentView(R.layout.activity_ad);
			// Set to true again on this path, so the delayed task opens MainActivity unless the
			// skip button clears it first.
			islast = true;
			findViewById(R.id.tz).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							islast = false;
							Intent intent = new Intent(NoviceGuideActivity.this,
									MainActivity.class);
							startActivity(intent);
							finish();
						}
					});
			// 2秒后若未手动跳过则自动进入主界面
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						// If the sleep is interrupted, the catch below only prints the trace, and
						// this task does not open MainActivity.
						Thread.sleep(2000);
						// Checked on the UI thread, so a skip tap or the back key that has already
						// finished the page is seen, and MainActivity is opened once at most.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if (islast && !isFinishing()) {
									Intent intent = new Intent(
											NoviceGuideActivity.this, MainActivity.class);
									startActivity(intent);
									finish();
								}
							}
						});
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

			}).start();

		}
	}

	@Override
	protected void onResume() {
		JPushInterface.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		JPushInterface.onPause(this);
		super.onPause();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.novice_guide, menu);
		return true;
	}

	class GPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Fixed at three pages, matching the three branches of instantiateItem: two image
			// pages and a final page with the enter button.
			return 3;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the inflated view itself as the page key, so an identity
			// comparison is enough.
			return view == object;
		}

		@SuppressWarnings("deprecation")
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = null;
			if (position == 0) {
				view = getLayoutInflater().inflate(R.layout.guid_image1, null);
				view.findViewById(R.id.rl).setBackgroundResource(R.drawable.guid1);
				container.addView(view);

			} else if (position == 1) {
				view = getLayoutInflater().inflate(R.layout.guid_image1, null);
				view.findViewById(R.id.rl);
				view.setBackgroundResource(R.drawable.guid2);
				container.addView(view);
			} else {

				// Every position from 2 up lands here; with getCount at 3, that is only the last
				// page.
				view = getLayoutInflater().inflate(R.layout.guid_image2, null);
				lijr = (Button) view.findViewById(R.id.tz);
				lijr.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(NoviceGuideActivity.this,
								MainActivity.class);
						startActivity(intent);
						finish();
					}
				});
				lijr.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View arg0, MotionEvent arg1) {

						// Only recolors the text on press and release; returning false leaves the
						// event to the click listener above, so the tap still opens MainActivity.
						if (MotionEvent.ACTION_DOWN == arg1.getAction())
							lijr.setTextColor(getResources()
									.getColor(R.color.guid_hui));
						else if (MotionEvent.ACTION_UP == arg1.getAction()) {
							{
								lijr.setTextColor(getResources()
										.getColor(R.color.white));
							}
						}
						return false;
					}
				});
				container.addView(view);
			}
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

	}
}
