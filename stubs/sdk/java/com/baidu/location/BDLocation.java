package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK class of this name: one position fix from LocationClient, in
 * bd09ll degrees, with its accuracy and, when the client's option asked for addresses
 * (setAddrType("all")) and the position lies in the known area, its city and address.
 */
public class BDLocation {

	private final double latitude;
	private final double longitude;
	private final float radius;
	private final String city;
	private final String addrStr;
	private final Address address;

	BDLocation(double latitude, double longitude, float radius, String city, String addrStr, Address address) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.city = city;
		this.addrStr = addrStr;
		this.address = address;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** Accuracy radius in metres. */
	public float getRadius() {
		return radius;
	}

	public String getCity() {
		return city;
	}

	/** The whole address: province, city, district, street and number. */
	public String getAddrStr() {
		return addrStr;
	}

	public Address getAddress() {
		return address;
	}
}
