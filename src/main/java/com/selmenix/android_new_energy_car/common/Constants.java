/*
 * Holds the login message codes and the text used when a login reply cannot be read.
 */
package com.selmenix.android_new_energy_car.common;

/**
 * Message codes of the login request (QryService.login), which reports through these rather than
 * a what chosen by the caller: LOGIN_SUCCESS carries the UserResultInfo, FAILURE a text. They
 * match the 0 and 1 that MainActivity's handler switches on.
 */
public class Constants {

	/**
	 * Must stay different from FAILURE, since the receiving handler tells the two apart by this
	 * value.
	 */
	public static final int LOGIN_SUCCESS = 0;
	public static final int FAILURE = 1;

	/** The text sent with FAILURE when a login reply could not be read. */
	public static final String NET_ERROR = "网络连接失败，请稍后重试";
}
