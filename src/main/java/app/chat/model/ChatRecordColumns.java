/*
 * Names the TB_ChatRecord table and its columns as constants; MESSAGE_ID maps to the column "ID",
 * and the remaining columns match those of the group record table.
 */
package app.chat.model;

/**
 *class define Message table's columnname
 */
public class ChatRecordColumns {
    public static final String TABLE_NAME = "TB_ChatRecord";
    public static final String MESSAGE_ID = "ID";
    public static final String NAME = "Name";
    public static final String TEXT = "Text";
    public static final String DATE_TIME = "DateTime";
    public static final String IS_MSG_TYPE = "IsMsgType";
    public static final String SUCCESS_SEND = "SuccessSend";
    public static final String IS_READ = "IsRead";
}
