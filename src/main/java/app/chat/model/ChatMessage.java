/*
 * Holds one chat message: sender, receiver, message id, text, time, read and send state, group
 * name, type and a latitude, longitude and altitude position. It has only constructors and plain
 * accessors; content, the coordinates and remark are also public fields, so they can be read or
 * set without the methods.
 */
package app.chat.model;

public class ChatMessage {
	public String remark = "";
    private String messageId;
	private String sender;//发送人
	private String receiver;//接收人
	public String content;//内容
    /**
     * The three coordinates default to 0.0, so an unset position can't be told apart by value from
     * one at exactly 0,0.
     */
    public double latitude,//纬度
    		longitude,//经度
    		altitude;//高度
	private boolean read;//是否已读
	private String dateTime;//时间
	private String name;
	private String groupName;//组名
	private int sendStatus;//发送状态
	private int msgType;//消息类型
	private String text;//文本
	
	/**
	 * A message built with no arguments starts as read; every other field keeps its Java default,
	 * null for strings and 0 for numbers.
	 */
	public ChatMessage(){
		read = true;
	}

	/**
	 * Sets only sender, message id, receiver and the read flag; content, text, time, type and
	 * coordinates stay at their defaults until set.
	 */
	public ChatMessage(String sender, String messageId, String receiver, boolean read) {
		this.sender = sender;
		this.messageId = messageId;
		this.receiver = receiver;
		this.read = read;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setAltitude(double altitude ) {
		this.altitude = altitude;
	}

	public String getMessageId() {
        return messageId;
    }

    public String getContent() {
		return content;
	}

	public double getLatitude() {
        return latitude;
    }

    public String getDateTime() {
		return dateTime;
	}
	
	public boolean isRead() {
		return read;
	}
	
	public String getSender() {
		return sender;
	}
	
	public String getName() {
		return name;
	}

	public String getReceiver(){return receiver;}

    public String getGroupName() {
		return groupName;
	}
	public int getSendStatus() {
		return sendStatus;
	}
	
	public int getMsgType() {
		return msgType;
	}
	
	public String getText() {
		return text;
	}

	public double getLongitude() {
		return longitude;
	}

    public double getAltitude() {
        return altitude;
    }

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}


	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
	
	public void setRead(boolean read) {
		this.read = read;
	}
	
	public void setSender(String sender) {
		this.sender = sender;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public void setSendStatus(int sendStatus) {
		this.sendStatus = sendStatus;
	}
	
	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}
	
	public void setText(String text) {
		this.text = text;
	}
	
}
