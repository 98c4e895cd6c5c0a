/*
 * Names the tb_RoomData table and its jid, password, description and title columns as constants.
 */
package app.chat.model;

public class RoomDataColumns {
	public static final String TABLE_NAME = "tb_RoomData";
	public static final String JID = "Jid";
	public static final String PASSWORD = "PassWord";
	public static final String DESCRIPTION = "Des";
	public static final String TITLE = "Title";
}
