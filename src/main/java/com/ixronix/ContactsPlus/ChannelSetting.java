package com.ixronix.ContactsPlus;

/** One favourite mark of the t_sc table: the staff code (CH) and its mark (SC). */
public class ChannelSetting {
	public String channelCode;
	public String sc;
}
