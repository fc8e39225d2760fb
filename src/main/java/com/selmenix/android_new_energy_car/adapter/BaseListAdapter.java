/*
 * Holds the context and bean list that the list adapters share, and answers count, item and id
 * from that one list for every subclass.
 */
package com.selmenix.android_new_energy_car.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the app's list adapters over a list of beans. Subclasses draw the rows in getView from
 * context and list; count and items come from list, so getItemAtPosition gives the bean. The list
 * is held as given, not copied: changing it and calling notifyDataSetChanged shows the change.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected Context context;
	protected List<T> list;

	public BaseListAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Shows list in place of the one held and redraws.
	 */
	public void setList(List<T> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so setList(null) shows no rows; getItem is not reached then
		// because there are no positions.
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, so it follows the row's place in the list, not the bean.
		return position;
	}
}
