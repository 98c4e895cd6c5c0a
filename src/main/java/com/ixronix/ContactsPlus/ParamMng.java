package com.ixronix.ContactsPlus;

import android.content.Context;

/**
 * The settings under their first names (init, refresh, GetJTBM ...), kept in the same
 * preferences as AppPrefs. refresh loads the server address into m_ip / m_port.
 */
public class ParamMng extends AppPrefs {
	public String m_ip;
	public String m_port;

	public ParamMng(Context context) {
		super(context);
	}

	public void init() {
		initPrefs();
	}

	public void refresh() {
		reloadServerConfig();
		m_ip = serverIp;
		m_port = serverPort;
	}

	public String GetPhoneNumber() {
		return getPhoneNumber();
	}

	/** Group code (jtbm). */
	public String GetJTBM() {
		return getGroupCode();
	}

	/** Organisation code (jgbm). */
	public String GetJGBM() {
		return getOrgCode();
	}

	public String getDM_Date() {
		return getDmDate();
	}

	public void setDM_TZLX(String value) {
		setDmTzlx(value);
	}

	/** Day the old notices were last cleared. */
	public void setTZDelDate(String value) {
		putString("TZDelDate", value);
	}
}
