package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.Places.Place;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK class of this name: the device's position finder. The
 * position is the setting energycar.location (system property, "lat,lng" in bd09ll degrees),
 * read at each fix; by default it is in Hefei, at the city government (31.8206,117.2272). start()
 * sends a fix to the registered listeners on the main looper, and so again every scan span
 * (when it is 1000 ms or more) until stop(). With setAddrType("all") each fix carries the address
 * of the nearest place of the stand-ins' places file, unless the position lies outside their area.
 */
public final class LocationClient {

	/** The setting that holds the device position. */
	public static final String POSITION_SETTING = "energycar.location";
	private static final String DEFAULT_POSITION = "31.8206,117.2272";

	private final Handler main = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable fix = new Runnable() {
		@Override
		public void run() {
			if (!started)
				return;
			BDLocation location = locate();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners))
				listener.onReceiveLocation(location);
			if (started && option.scanSpan >= 1000)
				main.postDelayed(this, option.scanSpan);
		}
	};

	/** The position comes from the setting, so the context is not needed. */
	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (started)
			return;
		started = true;
		main.post(fix);
	}

	public boolean isStarted() {
		return started;
	}

	public void stop() {
		started = false;
		main.removeCallbacks(fix);
	}

	private BDLocation locate() {
		// The position comes from the setting, not from satellites or networks as in the SDK.
		// Changing the property moves the device from the next fix on.
		String[] parts = System.getProperty(POSITION_SETTING, DEFAULT_POSITION).split(",");
		double latitude = Double.parseDouble(parts[0].trim());
		double longitude = Double.parseDouble(parts[1].trim());
		// The radius is fixed at 10 m with GPS open and 40 m without. The SDK reports the accuracy
		// it measured.
		float radius = option.openGps ? 10f : 40f;
		int type = option.openGps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
		if ("all".equals(option.addrType)) {
			Place place = Places.nearest(new LatLng(latitude, longitude));
			if (place != null)
				return new BDLocation(latitude, longitude, radius, place.city, place.fullAddress(),
						new Address(place.district, place.street, place.streetNumber), type);
		}
		return new BDLocation(latitude, longitude, radius, null, null, null, type);
	}
}
