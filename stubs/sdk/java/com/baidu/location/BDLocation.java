package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK class of this name: one position fix from LocationClient, in
 * bd09ll degrees, with its accuracy and, when the client's option asked for addresses
 * (setAddrType("all")) and the position lies in the known area, its city and address.
 */
public class BDLocation {

	/** Kinds of a successful fix, as getLocType() gives them. */
	public static final int TypeGpsLocation = 61;
	public static final int TypeCacheLocation = 65;
	public static final int TypeOffLineLocation = 66;
	public static final int TypeNetWorkLocation = 161;

	private final double latitude;
	private final double longitude;
	private final float radius;
	private final String city;
	private final String addrStr;
	private final Address address;
	private final int locType;

	BDLocation(double latitude, double longitude, float radius, String city, String addrStr, Address address,
			int locType) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.city = city;
		this.addrStr = addrStr;
		this.address = address;
		this.locType = locType;
	}

	/** How the fix was found: by satellite when the client's option opened GPS, else by network. */
	public int getLocType() {
		// This is always a success kind here. The SDK also answers failure codes when it cannot
		// get a fix.
		return locType;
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
