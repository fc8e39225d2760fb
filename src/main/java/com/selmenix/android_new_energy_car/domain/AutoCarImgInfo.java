/*
 * Read-only, Serializable car picture entry: image address and file name.
 */
package com.selmenix.android_new_energy_car.domain;

import java.io.Serializable;

public class AutoCarImgInfo implements Serializable {

	private String carImgUrl;
	private String fileName;

	public String getCarImgUrl() {
		return carImgUrl;
	}

	public String getFileName() {
		return fileName;
	}
}
