/*
 * Names each server endpoint that QryService calls after the request it serves, grouped by
 * business area under the Chinese headings. Every value is a Content field, so an address is
 * changed in Content, not here.
 */
package com.selmenix.android_new_energy_car.common;

/**
 * Server addresses of the QryService calls. Each is the Content endpoint of the same path, so it
 * is built on Content.URL and follows the server setting with the rest of the app.
 */
public class WebUrl {

	/**
	 * Login request; its reply reports through Constants.LOGIN_SUCCESS and Constants.FAILURE.
	 */
	public static final String LOGIN = Content.URLLOGIN;
	/**
	 * City list by name, as sent by SelectCityActivity's query.
	 */
	public static final String CITYSEARCH = Content.URLCITYSEARCH;
	public static final String QRYACCTBALANCE = Content.URLQRYACCTBALANCE;
	public static final String QRYCUSTBILLING = Content.URLQRYCUSTBILLING;
	public static final String QRYNEWOPENINFO = Content.URLQRYNEWOPENINFO;
	public static final String QRYNEWAPPVERSION = Content.URLQRYNEWAPPVERSION;
	public static final String QRYPARAVALUEBYCODE = Content.URLQRYPARAVALUEBYCODE;
	public static final String QRYRENTORDERDET = Content.URLQRYRENTORDERDET;

	// 包车
	public static final String GETCHARTERORDERDET = Content.URLGETCHARTERORDERDET;
	public static final String QRYCHARTERPREPAYAMT = Content.URLQRYCHARTERPREPAYAMT;
	public static final String SUBMITCHARTERORDER = Content.URLSUBMITCHARTERORDER;

	// 优惠券
	public static final String QRYACCOUNTCOUPON = Content.URLQRYACCOUNTCOUPON;
	/**
	 * The WebUrl name says QRY while the Content field says GET; both name the same address.
	 */
	public static final String QRYBUSORDERAVAILCOUPON = Content.URLGETBUSORDERAVAILCOUPON;

	// 班车
	public static final String QRYBUSPREPAYAMT = Content.URLQRYBUSPREPAYAMT;
	public static final String QUERYPASSENGERLIST = Content.URLQUERYPASSENGERLIST;
	public static final String PASSENGERMAINT = Content.URLPASSENGERMAINT;
	public static final String BUSLINEGROUPLISTSEARCH = Content.URLBUSLINEGROUPLISTSEARCH;
	public static final String SUBMITBUSORDER = Content.URLSUBMITBUSORDER;
	public static final String BUSLINEMARCHQRY = Content.URLBUSLINEMARCHQRY;
	public static final String BUSLINEDETAILQRY = Content.URLBUSLINEDETAILQRY;
	public static final String BUSLINELISTSEARCH = Content.URLBUSLINELISTSEARCH;

	// 配送
	public static final String QUERYDELIVERORDERDEAL = Content.URLQUERYDELIVERORDERDEAL;
	public static final String QRYCOMPETEDELIVERORDER = Content.URLQRYCOMPETEDELIVERORDER;
	public static final String QRYCOMPETEDELIVERORDERNOTICE = Content.URLQRYCOMPETEDELIVERORDERNOTICE;
	public static final String QRYDELIVERORDERDET = Content.URLQRYDELIVERORDERDET;
	public static final String QUERYDELIVERADDRESSLIST = Content.URLQUERYDELIVERADDRESSLIST;
	public static final String DELIVERADDRESSMAINT = Content.URLDELIVERADDRESSMAINT;

	// 电卡
	public static final String CARDMAINT = Content.URLCARDMAINT;
	/**
	 * Here too the names differ: QRYCHARGECARDINFO reads Content.URLQUERYCARDLIST.
	 */
	public static final String QRYCHARGECARDINFO = Content.URLQUERYCARDLIST;
}
