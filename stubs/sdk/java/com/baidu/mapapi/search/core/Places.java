package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Not a class of the Baidu SDK: the stand-ins' own book of places, read with Gson from places.json
 * on the class path (stubs/sdk/resources). The stand-ins for Baidu's servers (GeoCoder, PoiSearch)
 * and the location device (LocationClient, for the address of the position) answer from it.
 */
public final class Places {

	/** A point farther than this (metres) from every place lies outside the known area. */
	public static final double RANGE = 50000;

	private static final String FILE = "places.json";

	private static List<Place> places;

	private Places() {
	}

	/** One place of places.json. */
	public static final class Place {

		public String name;
		public String province;
		public String city;
		public String district;
		public String street;
		public String streetNumber;
		public double lat;
		public double lng;

		public LatLng location() {
			return new LatLng(lat, lng);
		}

		/** Street address within the city: district, street and number. */
		public String address() {
			return district + street + streetNumber;
		}

		/** Province, city and street address. */
		public String fullAddress() {
			return province + city + address();
		}

		public PoiInfo toPoiInfo() {
			PoiInfo info = new PoiInfo();
			info.name = name;
			info.address = address();
			info.city = city;
			info.location = location();
			return info;
		}
	}

	private static final class PlacesFile {
		List<Place> places;
	}

	public static synchronized List<Place> all() {
		if (places == null) {
			InputStream in = Places.class.getClassLoader().getResourceAsStream(FILE);
			if (in == null)
				throw new IllegalStateException(FILE + " is not on the class path");
			try {
				PlacesFile file = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
						PlacesFile.class);
				places = Collections.unmodifiableList(file.places);
			} finally {
				try {
					in.close();
				} catch (IOException e) {
					// Nothing is lost: the file was read.
				}
			}
		}
		return places;
	}

	/** The places within radius metres of point, nearest first. */
	public static List<Place> near(final LatLng point, double radius) {
		List<Place> found = new ArrayList<Place>();
		for (Place place : all()) {
			if (DistanceUtil.getDistance(point, place.location()) <= radius)
				found.add(place);
		}
		Collections.sort(found, new Comparator<Place>() {
			@Override
			public int compare(Place a, Place b) {
				return Double.compare(DistanceUtil.getDistance(point, a.location()),
						DistanceUtil.getDistance(point, b.location()));
			}
		});
		return found;
	}

	/** The place nearest to point within RANGE, or null when point lies outside the known area. */
	public static Place nearest(LatLng point) {
		List<Place> found = near(point, RANGE);
		return found.isEmpty() ? null : found.get(0);
	}

	/** Whether two city names name the same city, with or without the trailing 市. */
	public static boolean sameCity(String a, String b) {
		return a != null && b != null && cityName(a).equals(cityName(b));
	}

	private static String cityName(String city) {
		String name = city.trim();
		return name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
	}
}
