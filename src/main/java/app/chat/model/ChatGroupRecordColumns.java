/*
 * Names the TB_ChatGroupRecord table and its columns as constants; compared with ChatRecordColumns
 * it adds GroupId and GroupName, and ROW_ID maps to the column "ID".
 */
package app.chat.model;

public class ChatGroupRecordColumns {
    /**
     * class define Message table's columnname
     */
    public static final String TABLE_NAME = "TB_ChatGroupRecord";
    public static final String ROW_ID = "ID";
    public static final String GROUP_ID = "GroupId";
    public static final String GROUP_NAME = "GroupName";
    public static final String NAME = "Name";
    public static final String TEXT = "Text";
    public static final String DATE_TIME = "DateTime";
    public static final String IS_MSG_TYPE = "IsMsgType";
    public static final String SUCCESS_SEND = "SuccessSend";
    public static final String IS_READ = "IsRead";

}
