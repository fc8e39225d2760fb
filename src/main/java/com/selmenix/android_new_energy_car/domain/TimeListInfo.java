package com.selmenix.android_new_energy_car.domain;

import java.io.Serializable;

public class TimeListInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String dfScaledRateValue;
	public String dfUnitName;
	public String endTime;
	public String fwfScaledRateValue;
	public String fwfUnitName;
	public String startTime;
}
