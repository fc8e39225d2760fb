/*
 * Shows BusLineGroup beans as picture cells built in code, with no layout file. Each cell is an
 * ImageView handed to ImageUtil.asyncImageLoad together with the group's image address and
 * Content.SDCARDIMAGE.
 */
package com.selmenix.android_new_energy_car.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.domain.BusLineGroup;
import com.selmenix.android_new_energy_car.util.ImageUtil;

import java.util.List;

/**
 * The tourism groups of one kind as a grid of their pictures. groupImgUrl must already be the full
 * address (TourismFragment prefixes it); the picture is fetched once and then read from the
 * cache.
 */
public class SpotAdapter extends BaseListAdapter<BusLineGroup> {

	public SpotAdapter(Context context, List<BusLineGroup> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			imageView = new ImageView(context);
			// The cell height is 96 dp converted to pixels: at density 2.0 it is 192 px, at 1.5 it
			// is 144 px.
			int height = (int) (96 * context.getResources().getDisplayMetrics().density);
			imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
			// The picture fills the cell, cropped rather than stretched.
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		} else {
			imageView = (ImageView) convertView;
		}
		// A recycled cell drops the previous group's picture before this one arrives.
		imageView.setImageDrawable(null);
		ImageUtil.asyncImageLoad(imageView, list.get(position).getGroupImgUrl(), Content.SDCARDIMAGE, null);
		return imageView;
	}
}
