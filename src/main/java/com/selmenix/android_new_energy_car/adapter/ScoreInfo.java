/*
 * Read-only bean of one rating, Serializable so it can be put into an Intent or Bundle.
 */
package com.selmenix.android_new_energy_car.adapter;

import java.io.Serializable;

/**
 * One user's rating of a rental point, as the point's detail reply lists them: who (phone), when,
 * the score out of 10 and the comment.
 */
public class ScoreInfo implements Serializable {

	/**
	 * Fixed so that serialized copies stay readable as long as the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private String evaPhone;
	private String evaTime;
	private String evaDesc;
	private int evaScore;

	public String getEvaPhone() {
		return evaPhone;
	}

	public String getEvaTime() {
		return evaTime;
	}

	public String getEvaDesc() {
		return evaDesc;
	}

	public int getEvaScore() {
		return evaScore;
	}
}
