/*
 * Plain string holder with getters and setters for two groups of values: nine positional fields
 * value1 to value9 labelled as parts of one canteen transaction, and fields describing one meal
 * order such as group code, phone number, date, meal type, quantity, total price and creation
 * time. No method checks or converts its input, and a field that was never set reads as null.
 */
package com.ixronix.cateen;

public class CanteenRecord {
	/**
	 * The labels beside these fields are the only record of what each position holds; value3
	 * carries either a top-up or a spending amount, and nothing in the class says which.
	 */
	private String value1;// 进出门标识
	private String value2;// 餐别
	private String value3;// 充值金额或消费金额
	private String value4;// 流水号
	private String value5;// 校验码
	private String value6;// 进出标识时间
	private String value7;// 可用余额
	private String value8;// 消费次数
	private String value9;// 操作员帐号

	public String getValue1() {
		return value1;
	}

	public String getValue8() {
		return value8;
	}

	public String getValue4() {
		return value4;
	}

	public String getValue2() {
		return value2;
	}

	public String getValue5() {
		return value5;
	}

	public String getValue9() {
		return value9;
	}

	public String getValue6() {
		return value6;
	}

	public String getValue7() {
		return value7;
	}

	public String getValue3() {
		return value3;
	}

	public void setValue1(String value1) {
		this.value1 = value1;
	}

	public void setValue8(String value8) {
		this.value8 = value8;
	}

	public void setValue4(String value4) {
		this.value4 = value4;
	}

	public void setValue2(String value2) {
		this.value2 = value2;
	}

	public void setValue5(String value5) {
		this.value5 = value5;
	}

	public void setValue9(String value9) {
		this.value9 = value9;
	}

	public void setValue6(String value6) {
		this.value6 = value6;
	}

	public void setValue7(String value7) {
		this.value7 = value7;
	}

	public void setValue3(String value3) {
		this.value3 = value3;
	}

	// 一条订餐记录（订餐列表）
	private String aid;
	/**
	 * The order fields are strings as well, so num and totalPrice need parsing before any
	 * arithmetic, and mealType and mealTypeName are two independent values that this class never
	 * keeps in step.
	 */
	private String groupCode;
	private String phoneNumber;
	private String date;
	private String mealType;
	private String num;
	private String totalPrice;
	private String createTime;
	private String mealTypeName;

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getGroupCode() {
		return groupCode;
	}

	public void setGroupCode(String groupCode) {
		this.groupCode = groupCode;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getMealType() {
		return mealType;
	}

	public void setMealType(String mealType) {
		this.mealType = mealType;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getMealTypeName() {
		return mealTypeName;
	}

	public void setMealTypeName(String mealTypeName) {
		this.mealTypeName = mealTypeName;
	}
}
