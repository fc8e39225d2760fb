package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.Places.Place;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK class of this name, in place of Baidu's geocoding server. It
 * answers from the stand-ins' places file (Places) and hands the answer to the listener on the
 * main looper:
 * - geocode: a city name gives the middle of that city's places, a district name the middle of
 *   the district's places, otherwise the first place (within the option's city, if given) whose
 *   name is the address, or is contained in it, or whose address contains it.
 * - reverseGeoCode: the address of the place nearest to the point, and the places nearest to it
 *   (at most ten); a point farther than Places.RANGE from every place is not found.
 */
public class GeoCoder {

	private static final int NEARBY_PLACES = 10;

	private final Handler main = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;
	private boolean destroyed;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public void geocode(GeoCodeOption option) {
		final GeoCodeResult result = geocode(option.city, option.address);
		main.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null)
					listener.onGetGeoCodeResult(result);
			}
		});
	}

	public void reverseGeoCode(ReverseGeoCodeOption option) {
		final ReverseGeoCodeResult result = reverseGeoCode(option.location);
		main.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null)
					listener.onGetReverseGeoCodeResult(result);
			}
		});
	}

	/** After this, answers still on their way are dropped. */
	public void destroy() {
		destroyed = true;
		listener = null;
	}

	private static GeoCodeResult geocode(String city, String address) {
		String query = address == null ? "" : address.trim();
		if (query.isEmpty())
			return new GeoCodeResult(ERRORNO.RESULT_NOT_FOUND, null, null);
		List<Place> inCity = new ArrayList<Place>();
		for (Place place : Places.all()) {
			if (city == null || city.trim().isEmpty() || Places.sameCity(place.city, city))
				inCity.add(place);
		}

		List<Place> region = new ArrayList<Place>();
		for (Place place : inCity) {
			if (Places.sameCity(place.city, query))
				region.add(place);
		}
		if (!region.isEmpty())
			return new GeoCodeResult(ERRORNO.NO_ERROR, middle(region), region.get(0).province + region.get(0).city);
		for (Place place : inCity) {
			if (query.equals(place.district) || query.equals(place.city + place.district)
					|| query.equals(place.province + place.city + place.district))
				region.add(place);
		}
		if (!region.isEmpty()) {
			Place first = region.get(0);
			return new GeoCodeResult(ERRORNO.NO_ERROR, middle(region), first.province + first.city + first.district);
		}

		for (Place place : inCity) {
			if (query.equals(place.name))
				return new GeoCodeResult(ERRORNO.NO_ERROR, place.location(), place.fullAddress());
		}
		for (Place place : inCity) {
			if (query.contains(place.name) || place.fullAddress().contains(query))
				return new GeoCodeResult(ERRORNO.NO_ERROR, place.location(), place.fullAddress());
		}
		return new GeoCodeResult(ERRORNO.RESULT_NOT_FOUND, null, null);
	}

	private static LatLng middle(List<Place> places) {
		double lat = 0;
		double lng = 0;
		for (Place place : places) {
			lat += place.lat;
			lng += place.lng;
		}
		return new LatLng(lat / places.size(), lng / places.size());
	}

	private static ReverseGeoCodeResult reverseGeoCode(LatLng point) {
		List<Place> near = Places.near(point, Places.RANGE);
		if (near.isEmpty())
			return new ReverseGeoCodeResult(ERRORNO.RESULT_NOT_FOUND, point, null, null, null);
		Place nearest = near.get(0);
		ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
		detail.province = nearest.province;
		detail.city = nearest.city;
		detail.district = nearest.district;
		detail.street = nearest.street;
		detail.streetNumber = nearest.streetNumber;
		List<PoiInfo> poiList = new ArrayList<PoiInfo>();
		for (int i = 0; i < near.size() && i < NEARBY_PLACES; i++)
			poiList.add(near.get(i).toPoiInfo());
		return new ReverseGeoCodeResult(ERRORNO.NO_ERROR, point, nearest.fullAddress(), detail, poiList);
	}
}
