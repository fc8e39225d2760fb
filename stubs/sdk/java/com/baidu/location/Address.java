package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK class of this name: the parts of the device's address, which
 * the app shows as a departure point (district, street and number).
 */
public final class Address {

	/**
	 * This stub has only these three parts. The SDK's Address also has the country, province and
	 * city.
	 */
	public final String district;
	public final String street;
	public final String streetNumber;

	Address(String district, String street, String streetNumber) {
		this.district = district;
		this.street = street;
		this.streetNumber = streetNumber;
	}
}
