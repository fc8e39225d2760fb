/*
 * Renders each ScoreInfo in the inherited list as one row of a list view. A row layout is inflated
 * only when no recycled view is offered, and its four child views are cached in a Holder stored as
 * the view's tag. Recycled rows reuse that Holder instead of searching again, and then get a
 * masked phone, the time, the text and a rating.
 */
package com.selmenix.android_new_energy_car.domain;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.adapter.BaseListAdapter;
import com.selmenix.android_new_energy_car.adapter.ScoreInfo;

import java.util.List;

public class ScoreAdapter extends BaseListAdapter<ScoreInfo> {

	public ScoreAdapter(Context context, List<ScoreInfo> lists) {
		super(context, lists);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_score_item, null);
			holder = new Holder();
			holder.nameTxt = (TextView) convertView.findViewById(R.id.item_score_name_txt);
			holder.timeTxt = (TextView) convertView.findViewById(R.id.item_score_time_txt);
			holder.scoreRatingBar = (RatingBar) convertView.findViewById(R.id.item_score_ratingbar);
			holder.contentTxt = (TextView) convertView.findViewById(R.id.item_score_content_txt);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// When the phone has more than six characters, the slice from index 3 up to the last two
		// characters is replaced with four asterisks, e.g. 13812345678 gives 138****78; null or
		// shorter values are shown unchanged.
		String mobile = list.get(position).getEvaPhone();
		if (mobile != null && mobile.length() > 6) {
			String start = mobile.substring(3, mobile.length() - 2);
			mobile = mobile.replace(start, "****");
			holder.nameTxt.setText(mobile);
		} else {
			holder.nameTxt.setText(list.get(position).getEvaPhone());
		}
		holder.timeTxt.setText(list.get(position).getEvaTime());
		holder.contentTxt.setText(list.get(position).getEvaDesc());
		// The rating bar shows half the stored score, so 7 becomes 3.5; zero maps straight to 0.
		if(list.get(position).getEvaScore()==0)
			holder.scoreRatingBar.setRating(0);
		else
			holder.scoreRatingBar.setRating((float) (list.get(position).getEvaScore() / 2.0));

		return convertView;
	}

	private class Holder {
		public TextView nameTxt;
		public TextView timeTxt;
		public RatingBar scoreRatingBar;
		public TextView contentTxt;
	}

}
