/*
 * Extends ResultInfo with a parameter code and its default value, both kept as strings behind
 * plain getters and setters.
 */
package com.selmenix.android_new_energy_car.domain;

public class ParaValueByCode extends ResultInfo{
	
	private String paraCode;
	private String defaultValue;
	public String getParaCode() {
		return paraCode;
	}
	public void setParaCode(String paraCode) {
		this.paraCode = paraCode;
	}
	public String getDefaultValue() {
		return defaultValue;
	}
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
	
	

}
