package com.baidu.mapapi.search.core;

/**
 * Stand-in for the Baidu map SDK class of this name: what every search answer has, its error
 * code. The stand-in searches answer NO_ERROR or RESULT_NOT_FOUND, and AMBIGUOUS_KEYWORD when a
 * POI keyword is found only in other cities; AMBIGUOUS_ROURE_ADDR is named by the app but never
 * answered, since route nodes here are always plain points.
 */
public class SearchResult {

	public enum ERRORNO {
		/**
		 * Four codes; Baidu's ERRORNO has more, such as NETWORK_ERROR.
		 */
		NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_KEYWORD, AMBIGUOUS_ROURE_ADDR
	}

	public ERRORNO error;

	protected SearchResult(ERRORNO error) {
		this.error = error;
	}
}
