package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK class of this name: how LocationClient is to locate. The
 * stand-in reads the GPS switch (accuracy), the scan span (repeats) and the address type
 * (addresses); the coordinate type is kept, and fixes are always bd09ll, the only type the app
 * asks for.
 */
public class LocationClientOption {

	boolean openGps;
	String coorType = "bd09ll";
	int scanSpan;
	String addrType;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/** Milliseconds between fixes; below 1000, one fix for each start. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	/** "all" adds the city and address to each fix. */
	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}
}
