/*
 * Holds one evaluation entry as three text values, an index, a result and a reason. The
 * constructor sets all three together, and setters can change them afterwards.
 */
package com.selmenix.android_new_energy_car.domain;

public class OrderEvaluate {
	private String evaluateIndex;//评价指标
	private String evaluateRslt;//评价结果 
	private String evaluateReason;//评价理由
	
	/**
	 * Declaring this constructor means Java generates no no-argument constructor, so new
	 * OrderEvaluate() does not compile. The explicit super() only runs Object's constructor.
	 */
	public OrderEvaluate(String evaluateIndex, String evaluateRslt,
			String evaluateReason) {
		super();
		this.evaluateIndex = evaluateIndex;
		this.evaluateRslt = evaluateRslt;
		this.evaluateReason = evaluateReason;
	}
	public String getEvaluateIndex() {
		return evaluateIndex;
	}
	public void setEvaluateIndex(String evaluateIndex) {
		this.evaluateIndex = evaluateIndex;
	}
	public String getEvaluateRslt() {
		return evaluateRslt;
	}
	public void setEvaluateRslt(String evaluateRslt) {
		this.evaluateRslt = evaluateRslt;
	}
	public String getEvaluateReason() {
		return evaluateReason;
	}
	public void setEvaluateReason(String evaluateReason) {
		this.evaluateReason = evaluateReason;
	}
	
}
