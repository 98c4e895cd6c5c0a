package com.ixronix.ContactsPlus;

/**
 * One row shown in the older lists. A staff member (Contact): name, phone / number, the pinyin
 * used for sorting and the letter index (sortKey, spell, pinyinKey), head picture (avatar,
 * headPath), region (qy), department (bmmc), staff code (ch) and whether it is a favourite. A
 * notice read from the notices table keeps its id in cachedValue, type in id, title in name, body
 * in mobile, author in email or timeStamp, time in address and state in company. All text.
 */
public class ContactInfo {
	public String id;
	public String name;
	public String displayName;
	public String mobile;
	public String phone;
	public String number;
	public String email;
	public String company;
	public String address;
	public String pinyin;
	public String sortKey;
	public String spell;
	public String pinyinKey;
	public String avatar;
	public String headPath;
	public String qy;
	public String bmmc;
	public boolean favorite;
	public String ch;
	public String cachedValue;
	public String timeStamp;

	public ContactInfo() {
	}

	public ContactInfo(String name, String phone, String pinyin, String headUrl, String qy, String bmmc,
			boolean favorite, String ch) {
		this.name = name;
		this.displayName = name;
		this.phone = phone;
		this.number = phone;
		this.pinyin = pinyin;
		this.sortKey = pinyin;
		this.spell = pinyin;
		this.pinyinKey = pinyin;
		this.avatar = headUrl;
		this.headPath = headUrl;
		this.qy = qy;
		this.bmmc = bmmc;
		this.favorite = favorite;
		this.ch = ch;
	}
}
