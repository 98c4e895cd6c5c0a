/*
 * Holds one stored chat message as eight nullable String fields, with plain getters and setters
 * and no logic of its own. Extending BaseModel lets it be saved and loaded through
 * ImMsgTable_Table, which keys rows on msgId and reads and writes every field by column name.
 */
package com.zenlator.jtgj.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class ImMsgTable extends BaseModel {

    private String content;

    private String convId;

    private String convType;

    /**
     * Kept as text; nothing here parses or checks its format.
     */
    private String createtime;

    private String fromId;

    private String jsonData;

    private String msgId;

    private String msgType;

    /**
     * ImMsgTable_Table.newInstance calls this no-argument constructor before loadFromCursor fills
     * each field.
     */
    public ImMsgTable() {

    }


    public String getContent() {
        return content;
    }

    public String getConvId() {
        return convId;
    }

    public String getConvType() {
        return convType;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getFromId() {
        return fromId;
    }

    public String getJsonData() {
        return jsonData;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getMsgType() {
        return msgType;
    }


    public void setContent(String content) {
        this.content = content;
    }

    public void setConvId(String convId) {
        this.convId = convId;
    }

    public void setConvType(String convType) {
        this.convType = convType;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }



}
