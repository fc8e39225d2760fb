/*
 * Stand-in for the finddreams banner's ImagePagerAdapter
 * (com.finddreams.adbanner.ImagePagerAdapter): one image view for each image address, loaded
 * through the app's ImageUtil into its image cache folder; a tap opens the image's link. Looping
 * endlessly, it counts without end and position n shows image n modulo the number of images.
 */
package com.finddreams.adbanner;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.util.ImageUtil;

import java.util.List;

public class ImagePagerAdapter extends BaseAdapter {
	private final Context context;
	private final List<String> imageUrls;
	private final List<String> linkUrls;
	private final List<String> titles;
	private boolean infiniteLoop = false;

	public ImagePagerAdapter(Context context, List<String> imageUrls, List<String> linkUrls,
			List<String> titles) {
		this.context = context;
		this.imageUrls = imageUrls;
		this.linkUrls = linkUrls;
		this.titles = titles;
	}

	public ImagePagerAdapter setInfiniteLoop(boolean infiniteLoop) {
		this.infiniteLoop = infiniteLoop;
		return this;
	}

	private int realPosition(int position) {
		return infiniteLoop ? position % imageUrls.size() : position;
	}

	@Override
	public int getCount() {
		if (imageUrls == null || imageUrls.isEmpty()) {
			return 0;
		}
		return infiniteLoop ? Integer.MAX_VALUE : imageUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return imageUrls.get(realPosition(position));
	}

	@Override
	public long getItemId(int position) {
		return realPosition(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView
				: new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		final int index = realPosition(position);
		if (titles != null && index < titles.size()) {
			imageView.setContentDescription(titles.get(index));
		}
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String link = linkUrls != null && index < linkUrls.size() ? linkUrls.get(index) : null;
				if (TextUtils.isEmpty(link)) {
					return;
				}
				try {
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
		});
		ImageUtil.asyncImageLoad(imageView, imageUrls.get(index), Content.SDCARDIMAGE, null);
		return imageView;
	}
}
