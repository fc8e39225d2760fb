/*
 * Request description with no setters: the constructor sets method, address, GET parameters and
 * JSON body, and only getters follow, so each request gets a new instance.
 */
package com.selmenix.android_new_energy_car.domain;

import java.util.Map;

/**
 * One request as CommonServices sends it: the method (GET, POST or PUT), the address, the query
 * parameters of a GET and the JSON body of a POST or PUT.
 */
public class WebConnectInfo {

	public static final String GET = "GET";
	public static final String POST = "POST";
	public static final String PUT = "PUT";

	private String requestMethod;
	private String uRL;
	private Map<String, Object> parame;
	private String bodyEntity;
	/**
	 * false sends through the https client, whose scheme registry serves http as well.
	 */
	private boolean httpRequest;

	/**
	 * DownloadService passes null for parame on its POST requests and puts the JSON text in
	 * bodyEntity.
	 */
	public WebConnectInfo(String requestMethod, String uRL,
			Map<String, Object> parame, String bodyEntity) {
		this.requestMethod = requestMethod;
		this.uRL = uRL;
		this.parame = parame;
		this.bodyEntity = bodyEntity;
	}

	public String getRequestMethod() {
		return requestMethod;
	}

	public String getuRL() {
		return uRL;
	}

	public Map<String, Object> getParame() {
		return parame;
	}

	public String getBodyEntity() {
		return bodyEntity;
	}

	/**
	 * No constructor or setter assigns httpRequest, so this returns false for every instance.
	 */
	public boolean isHttpRequest() {
		return httpRequest;
	}
}
