package com.baidu.mapapi.search.poi;

/**
 * Stand-in for the Baidu map SDK class of this name: a POI search by keyword within a city, one
 * page (of PoiSearch.PAGE_SIZE places, pages counted from 0) at a time.
 */
public class PoiCitySearchOption {

	String city;
	String keyword;
	int pageNum;

	public PoiCitySearchOption city(String city) {
		this.city = city;
		return this;
	}

	public PoiCitySearchOption keyword(String keyword) {
		this.keyword = keyword;
		return this;
	}

	public PoiCitySearchOption pageNum(int pageNum) {
		this.pageNum = pageNum;
		return this;
	}
}
