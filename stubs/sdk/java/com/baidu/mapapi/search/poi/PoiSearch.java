package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.Places.Place;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK class of this name, in place of Baidu's POI search server. It
 * answers from the stand-ins' places file (Places) and hands the answer to the listener on the
 * main looper. searchInCity finds the places whose name contains the keyword, or is contained in
 * it, or whose full address contains it: those in the city asked for (any city when none is
 * given), PAGE_SIZE to a page; when the city has none but other cities have, it answers
 * AMBIGUOUS_KEYWORD with those cities.
 */
public class PoiSearch {

	static final int PAGE_SIZE = 10;

	private final Handler main = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;
	private boolean destroyed;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public void searchInCity(PoiCitySearchOption option) {
		final PoiResult result = search(option.city, option.keyword, option.pageNum);
		main.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null)
					listener.onGetPoiResult(result);
			}
		});
	}

	/** After this, answers still on their way are dropped. */
	public void destroy() {
		destroyed = true;
		listener = null;
	}

	private static PoiResult search(String city, String keyword, int pageNum) {
		String key = keyword == null ? "" : keyword.trim();
		if (key.isEmpty())
			return new PoiResult(ERRORNO.RESULT_NOT_FOUND, null, null);
		boolean anyCity = city == null || city.trim().isEmpty();
		List<PoiInfo> inCity = new ArrayList<PoiInfo>();
		List<CityInfo> otherCities = new ArrayList<CityInfo>();
		for (Place place : Places.all()) {
			if (!place.name.contains(key) && !key.contains(place.name) && !place.fullAddress().contains(key))
				continue;
			if (anyCity || Places.sameCity(place.city, city)) {
				inCity.add(place.toPoiInfo());
			} else if (!listsCity(otherCities, place.city)) {
				CityInfo other = new CityInfo();
				other.city = place.city;
				otherCities.add(other);
			}
		}
		if (inCity.isEmpty() && !otherCities.isEmpty())
			return new PoiResult(ERRORNO.AMBIGUOUS_KEYWORD, null, otherCities);
		int from = pageNum * PAGE_SIZE;
		if (pageNum < 0 || from >= inCity.size())
			return new PoiResult(ERRORNO.RESULT_NOT_FOUND, null, null);
		List<PoiInfo> page = new ArrayList<PoiInfo>(inCity.subList(from, Math.min(inCity.size(), from + PAGE_SIZE)));
		return new PoiResult(ERRORNO.NO_ERROR, page, null);
	}

	private static boolean listsCity(List<CityInfo> cities, String city) {
		for (CityInfo info : cities) {
			if (Places.sameCity(info.city, city))
				return true;
		}
		return false;
	}
}
