/*
 * A picked place held as a Serializable value, so one screen can put it into an Intent extra and
 * the next get it back; coordinates are boxed Doubles and may be null.
 */
package com.selmenix.android_new_energy_car.domain;

import java.io.Serializable;

/**
 * A bus station or place picked on the map or in a list; it travels between screens in Intents.
 */
public class Station implements Serializable {

	private static final long serialVersionUID = 1L;

	private String address;
	private String city;
	/**
	 * Boxed Double rather than double, so an unset coordinate is null and unboxing it throws a
	 * NullPointerException.
	 */
	private Double latitude;
	private Double longitude;
	private String name;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
