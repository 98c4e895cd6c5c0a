/*
 * Plain holder for one contact's phone, nickname, jid and email, each a string that stays null
 * until its setter is called.
 */
package app.chat.model;

public class ContactInfo {
	private String phone;
	private String nickname;
	private String jid;
	private String email;
	
	public String getPhone() {
		return phone;
	}
	public String getNickname() {
		return nickname;
	}
	public String getJid() {
		return jid;
	}
	public String getEmail() {
		return email;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setJid(String jid) {
		this.jid = jid;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	
}
