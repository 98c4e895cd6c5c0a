package com.ixronix.ContactsPlus;

/**
 * A staff record on its way into the t_ryxx table (insertStaff), with the card fields of an
 * imported address book. Fields are null until set.
 */
public class ContactDraft {
	/** JGBM, JTBM, JTMC: organisation code, group code and group name. */
	public String orgCode;
	public String groupCode;
	public String groupName;
	/** QY and BMMC: region and department. */
	public String region;
	public String department;
	/** XM, QP, JP, CH: name, its full pinyin, its initials, and the staff code. */
	public String name;
	public String pinyin;
	public String pinyinInitials;
	public String code;
	/** DH, SJLX, ZJ, CZ, EMAIL, QQ. */
	public String phone;
	public String phoneType;
	public String idCard;
	public String position;
	public String email;
	public String qq;

	/** Card fields of an imported address book line. */
	public String address;
	public String company;
	public String mobile;
	public String fax;
	public String remark;
	public String group;
	public String birthday;
	public String reserved1;
	public String reserved2;
	public String reserved3;
}
