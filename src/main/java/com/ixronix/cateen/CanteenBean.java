/*
 * Holds, as plain strings, two unrelated groups of values behind getters and setters: fourteen
 * positional fields value1 to value14 labelled as parts of a parsed canteen QR code, and fields
 * describing one dining record such as time slot, meal, count, price, flag and state. No method
 * validates, parses or converts anything, so a field stays null until its setter is called and
 * keeps whatever text it is given. The class is marked deprecated, so the compiler warns wherever
 * it is used.
 */
package com.ixronix.cateen;

/**
 * 食堂二维码解析后的数据
 * 
 *
 */
@Deprecated
public class CanteenBean {
	/**
	 * The positional fields have no format rule of their own; their meaning comes only from the
	 * labels beside them, and the numbering does not follow the parameter order in those labels:
	 * value12 holds parameter 1, value13 parameter 2, value5 parameter 3 and value6 parameter 4.
	 */
	private String value1;// 门店标识
	private String value2;// 设备标识
	private String value3;// 员工号
	private String value4;// 主卡号（员工主卡）
	private String value5;// 卡内钱包标识（参数3）
	private String value6;// 主卡号（参数4）
	private String value7;// 流水号
	/**
	 * value8 and value14 share the same check-code label but are independent fields; setting one
	 * never changes the other.
	 */
	private String value8;// 校验码
	private String value9;// 时间戳
	private String value10;// 系统参数一
	private String value11;// 系统参数二
	private String value12;// 餐别 (参数1)
	private String value13;// 充值金额或消费金额（参数2）
	private String value14;// 校验码

	/**
	 * The accessors are declared out of numeric order; each one only reads or writes its own field
	 * with no checks, so an empty string and null are both stored exactly as given.
	 */
	public void setValue8(String value8) {
		this.value8 = value8;
	}

	public void setValue10(String value10) {
		this.value10 = value10;
	}

	public String getValue1() {
		return value1;
	}

	public String getValue12() {
		return value12;
	}

	public String getValue2() {
		return value2;
	}

	public String getValue14() {
		return value14;
	}

	public String getValue9() {
		return value9;
	}

	public String getValue11() {
		return value11;
	}

	public String getValue3() {
		return value3;
	}

	public String getValue5() {
		return value5;
	}

	public String getValue6() {
		return value6;
	}

	public String getValue13() {
		return value13;
	}

	public String getValue4() {
		return value4;
	}

	public String getValue7() {
		return value7;
	}

	public String getValue8() {
		return value8;
	}

	public String getValue10() {
		return value10;
	}

	public void setValue1(String value1) {
		this.value1 = value1;
	}

	public void setValue12(String value12) {
		this.value12 = value12;
	}

	public void setValue2(String value2) {
		this.value2 = value2;
	}

	public void setValue14(String value14) {
		this.value14 = value14;
	}

	public void setValue9(String value9) {
		this.value9 = value9;
	}

	public void setValue11(String value11) {
		this.value11 = value11;
	}

	public void setValue3(String value3) {
		this.value3 = value3;
	}

	public void setValue5(String value5) {
		this.value5 = value5;
	}

	public void setValue6(String value6) {
		this.value6 = value6;
	}

	public void setValue13(String value13) {
		this.value13 = value13;
	}

	public void setValue4(String value4) {
		this.value4 = value4;
	}

	public void setValue7(String value7) {
		this.value7 = value7;
	}


	// 一条就餐记录（就餐记录列表）
	private String aid;
	/**
	 * The record fields below are all strings, including the time, date, count and price values,
	 * so a caller that sorts or adds them must parse them first.
	 */
	private String operateTime;
	private String date;
	private String phoneNumber;
	private String timeType;
	private String timeName;
	private String userName;
	private String mealType;
	private String mealName;
	private String count;
	private String price;
	private String reserveTime;
	private String flag;
	private String state;

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getOperateTime() {
		return operateTime;
	}

	public void setOperateTime(String operateTime) {
		this.operateTime = operateTime;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getTimeType() {
		return timeType;
	}

	public void setTimeType(String timeType) {
		this.timeType = timeType;
	}

	public String getTimeName() {
		return timeName;
	}

	public void setTimeName(String timeName) {
		this.timeName = timeName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getMealType() {
		return mealType;
	}

	public void setMealType(String mealType) {
		this.mealType = mealType;
	}

	public String getMealName() {
		return mealName;
	}

	public void setMealName(String mealName) {
		this.mealName = mealName;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getReserveTime() {
		return reserveTime;
	}

	public void setReserveTime(String reserveTime) {
		this.reserveTime = reserveTime;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
