/*
 * Pairs a code with its name in two public fields that callers read or change directly, with no
 * checks.
 */
package com.selmenix.android_new_energy_car.domain;

public class CodeBean {

	public String Code;
	public String CodeName;

	/**
	 * Leaves both fields null.
	 */
	public CodeBean() {
	}

	public CodeBean(String Code, String CodeName) {
		this.Code = Code;
		this.CodeName = CodeName;
	}
}
