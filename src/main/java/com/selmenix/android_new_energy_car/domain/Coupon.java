/*
 * Holds one coupon record as plain text fields: identifiers, name and type, amount and face-value
 * figures, usage conditions, validity dates and status. Each field has a matching getter and
 * setter. It extends ResultInfo, so whatever that superclass carries travels with each coupon. It
 * is Serializable, so a coupon can be written to a Java object stream. No field is checked, parsed
 * or derived from another; every value stays null until its setter runs, and toString joins all of
 * them in declaration order.
 */
package com.selmenix.android_new_energy_car.domain;

import java.io.Serializable;

/**
 * 优惠券类
 * 
 */
public class Coupon extends ResultInfo implements Serializable{
	/**
	 * Serialized coupons stay readable by this class only while this number is unchanged; altering
	 * it makes older serialized forms fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = 4644897196563514074L;
	/*优惠券编号*/
	private String getNo;
	/*优惠券实例编号*/
	private String cpnNo;
	/*优惠券名称*/
	private String cpnName;
	/*优惠券类型*/
	private String cpnType;
	/*优惠券可抵用金额*/
	private String cpnAmt;
	/*优惠券使用条件类型*/
	private String useConeType;
	/*优惠券满足条件值*/
	private String useCondVal;
	/*优惠券使用条件值名称*/
	private String useCondValName;
	/*优惠券外观类型*/
	private String spAmt;
	/*优惠券业务编码*/
	private String pBe;
	/*优惠券业务名称*/
	private String pBeName;
	/*优惠券有效天数*/
	private String eftDate;
	/*优惠券失效天数*/
	private String invDate;
	/*优惠券生效时间*/
	private String effectTime;
	/*是否失效标志*/
	private String invFlag;
	/*优惠券领取时间*/
	private String getTime;
	/*优惠券使用状态*/
	private String useStatus;
	/**
	 * The face-value group here (unit, old amount, rate, new amount) is stored exactly as given.
	 * Nothing in this class computes newAmt from oldAmt and spValRate, so a caller that changes
	 * one must set the others itself.
	 */
	private String spValUnit;//面值单位
	private String oldAmt;//面值
	private String spValRate;//面值比率
	private String newAmt;//折扣后面值
	/**
	 * useCondType and useConeType are separate fields with separate accessors; setting one leaves
	 * the other unchanged.
	 */
	private String useCondType;//使用条件
	
	public String getSpValUnit() {
		return spValUnit;
	}
	public void setSpValUnit(String spValUnit) {
		this.spValUnit = spValUnit;
	}
	public String getOldAmt() {
		return oldAmt;
	}
	public void setOldAmt(String oldAmt) {
		this.oldAmt = oldAmt;
	}
	public String getSpValRate() {
		return spValRate;
	}
	public void setSpValRate(String spValRate) {
		this.spValRate = spValRate;
	}
	public String getNewAmt() {
		return newAmt;
	}
	public void setNewAmt(String newAmt) {
		this.newAmt = newAmt;
	}
	public String getUseCondType() {
		return useCondType;
	}
	public void setUseCondType(String useCondType) {
		this.useCondType = useCondType;
	}
	/**
	 * The accessor names keep the lower-case p of pBeName and pBe. Under the JavaBeans naming
	 * rule, getpBeName yields the property pBeName, while getPBeName would yield PBeName.
	 */
	public String getpBeName() {
		return pBeName;
	}
	public void setpBeName(String pBeName) {
		this.pBeName = pBeName;
	}
	public String getUseCondValName() {
		return useCondValName;
	}
	public void setUseCondValName(String useCondValName) {
		this.useCondValName = useCondValName;
	}
	public String getEffectTime() {
		return effectTime;
	}
	public void setEffectTime(String effectTime) {
		this.effectTime = effectTime;
	}
	public String getpBe() {
		return pBe;
	}
	public void setpBe(String pBe) {
		this.pBe = pBe;
	}
	public String getEftDate() {
		return eftDate;
	}
	public void setEftDate(String eftDate) {
		this.eftDate = eftDate;
	}
	public String getInvDate() {
		return invDate;
	}
	public void setInvDate(String invDate) {
		this.invDate = invDate;
	}
	public String getInvFlag() {
		return invFlag;
	}
	public void setInvFlag(String invFlag) {
		this.invFlag = invFlag;
	}
	public String getGetTime() {
		return getTime;
	}
	public void setGetTime(String getTime) {
		this.getTime = getTime;
	}
	public String getUseStatus() {
		return useStatus;
	}
	public void setUseStatus(String useStatus) {
		this.useStatus = useStatus;
	}
	public String getGetNo() {
		return getNo;
	}
	public void setGetNo(String getNo) {
		this.getNo = getNo;
	}
	public String getCpnNo() {
		return cpnNo;
	}
	public void setCpnNo(String cpnNo) {
		this.cpnNo = cpnNo;
	}
	public String getCpnName() {
		return cpnName;
	}
	public void setCpnName(String cpnName) {
		this.cpnName = cpnName;
	}
	public String getCpnType() {
		return cpnType;
	}
	public void setCpnType(String cpnType) {
		this.cpnType = cpnType;
	}
	public String getCpnAmt() {
		return cpnAmt;
	}
	public void setCpnAmt(String cpnAmt) {
		this.cpnAmt = cpnAmt;
	}
	public String getUseConeType() {
		return useConeType;
	}
	public void setUseConeType(String useConeType) {
		this.useConeType = useConeType;
	}
	public String getUseCondVal() {
		return useCondVal;
	}
	public void setUseCondVal(String useCondVal) {
		this.useCondVal = useCondVal;
	}
	public String getSpAmt() {
		return spAmt;
	}
	public void setSpAmt(String spAmt) {
		this.spAmt = spAmt;
	}
	/**
	 * Prints the 22 fields declared here in declaration order, with null shown as the word null.
	 * It does not call super.toString, so anything held by ResultInfo is left out of the text.
	 */
	@Override
	public String toString() {
		return "Coupon [getNo=" + getNo + ", cpnNo=" + cpnNo + ", cpnName="
				+ cpnName + ", cpnType=" + cpnType + ", cpnAmt=" + cpnAmt
				+ ", useConeType=" + useConeType + ", useCondVal=" + useCondVal
				+ ", useCondValName=" + useCondValName + ", spAmt=" + spAmt
				+ ", pBe=" + pBe + ", pBeName=" + pBeName + ", eftDate="
				+ eftDate + ", invDate=" + invDate + ", effectTime="
				+ effectTime + ", invFlag=" + invFlag + ", getTime=" + getTime
				+ ", useStatus=" + useStatus + ", spValUnit=" + spValUnit
				+ ", oldAmt=" + oldAmt + ", spValRate=" + spValRate
				+ ", newAmt=" + newAmt + ", useCondType=" + useCondType + "]";
	}
	
	
}
