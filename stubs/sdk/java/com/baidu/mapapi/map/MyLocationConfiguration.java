package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK class of this name. The app only declares fields of type
 * MyLocationConfiguration.LocationMode and never sets a mode or a configuration, so the stand-in
 * map always draws the device position as a plain dot (see MapView).
 */
public class MyLocationConfiguration {

	/**
	 * Private here, unlike the Baidu SDK's public constructors taking a LocationMode.
	 */
	private MyLocationConfiguration() {
	}

	/** How the map follows the device position; no mode is ever chosen by the app. */
	public enum LocationMode {
	}
}
