/*
 * One entry in a contact group: jid, name, photo id, last message and a styled display text, as
 * read by ContactGroupAdapter2 to fill a child row.
 */
package app.chat.model;

import android.text.SpannableString;

public class ContactMember {
	private String jid;
	private SpannableString displayText;
	/**
	 * The adapter shows an avatar only when this is above 0; left unset it stays 0.
	 */
	private int photoId;
	private String name;
	private String lastMessage;
	public String remark="";
	public String getLastMessage() {
		return lastMessage;
	}

	public SpannableString getDisplayText() {
		return displayText;
	}

	public String getName() {
		return name;
	}

	public int getPhotoId() {
		return photoId;
	}

	public String getJid() {
		return jid;
	}
	
	public void setLastMessage(String lastMessage) {
		this.lastMessage = lastMessage;
	}
	
	public void setDisplayText(SpannableString displayText) {
		this.displayText = displayText;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhotoId(int photoId) {
		this.photoId = photoId;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

}
