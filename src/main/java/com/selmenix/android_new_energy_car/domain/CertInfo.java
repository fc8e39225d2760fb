/*
 * Describes one certificate image by its URL, file name and type code, all read-only text.
 */
package com.selmenix.android_new_energy_car.domain;

public class CertInfo {

	private String certImgUrl;
	private String fileName;
	private String certTypeCode;

	public String getCertImgUrl() {
		return certImgUrl;
	}

	public String getFileName() {
		return fileName;
	}

	public String getCertTypeCode() {
		return certTypeCode;
	}
}
