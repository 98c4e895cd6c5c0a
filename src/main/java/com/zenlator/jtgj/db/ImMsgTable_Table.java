/*
 * Maps ImMsgTable objects to the `ImMsgTable` SQLite table for DBFlow, with msgId as the text
 * primary key. Eight Property constants describe the columns, and getProperty resolves names to
 * them. Writes bind values into statements whose SQL comes from the query getters, so every binder
 * must keep the column order of ALL_COLUMN_PROPERTIES. Reads fill a fresh model by column name.
 * Delete, update and exists all find the row through msgId.
 */
package com.zenlator.jtgj.db;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;

public final class ImMsgTable_Table extends ModelAdapter<ImMsgTable> {
  public static final Property<String> msgId = new Property(ImMsgTable.class, "msgId");

  public static final Property<String> convId = new Property(ImMsgTable.class, "convId");

  public static final Property<String> fromId = new Property(ImMsgTable.class, "fromId");

  public static final Property<String> content = new Property(ImMsgTable.class, "content");

  public static final Property<String> msgType = new Property(ImMsgTable.class, "msgType");

  public static final Property<String> jsonData = new Property(ImMsgTable.class, "jsonData");

  public static final Property<String> createtime = new Property(ImMsgTable.class, "createtime");

  public static final Property<String> convType = new Property(ImMsgTable.class, "convType");

  /**
   * This order puts msgId first, unlike the field order in ImMsgTable, and every binder and SQL
   * string below follows it.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{msgId,convId,fromId,content,msgType,jsonData,createtime,convType};

  public ImMsgTable_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final Class<ImMsgTable> getModelClass() {
    return ImMsgTable.class;
  }

  @Override
  public final Property getProperty(String fieldName) {
    // A bare or backticked name matches after quoting; for example "convId" becomes "`convId`".
    final String quoted = QueryBuilder.quoteIfNeeded(fieldName);
    switch (quoted) {
      case "`msgId`": {
        return msgId;
      }
      case "`convId`": {
        return convId;
      }
      case "`fromId`": {
        return fromId;
      }
      case "`content`": {
        return content;
      }
      case "`msgType`": {
        return msgType;
      }
      case "`jsonData`": {
        return jsonData;
      }
      case "`createtime`": {
        return createtime;
      }
      case "`convType`": {
        return convType;
      }
      // Names are matched exactly, so a column of another table or one with different letter case
      // fails here.
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, ImMsgTable model) {
    // Binds the single placeholder of the delete SQL, the msgId.
    statement.bindStringOrNull(1, model.getMsgId());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, ImMsgTable model,
      int start) {
    // With start 0, msgId binds to parameter 1 and convType to 8, mirroring the insert column
    // list.
    statement.bindStringOrNull(start + 1, model.getMsgId());
    statement.bindStringOrNull(start + 2, model.getConvId());
    statement.bindStringOrNull(start + 3, model.getFromId());
    statement.bindStringOrNull(start + 4, model.getContent());
    statement.bindStringOrNull(start + 5, model.getMsgType());
    statement.bindStringOrNull(start + 6, model.getJsonData());
    statement.bindStringOrNull(start + 7, model.getCreatetime());
    statement.bindStringOrNull(start + 8, model.getConvType());
  }

  @Override
  public final void bindToInsertValues(ContentValues values, ImMsgTable model) {
    // All values are Strings and may be null; keys keep the backticks used in the SQL.
    values.put("`msgId`", model.getMsgId());
    values.put("`convId`", model.getConvId());
    values.put("`fromId`", model.getFromId());
    values.put("`content`", model.getContent());
    values.put("`msgType`", model.getMsgType());
    values.put("`jsonData`", model.getJsonData());
    values.put("`createtime`", model.getCreatetime());
    values.put("`convType`", model.getConvType());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, ImMsgTable model) {
    statement.bindStringOrNull(1, model.getMsgId());
    statement.bindStringOrNull(2, model.getConvId());
    statement.bindStringOrNull(3, model.getFromId());
    statement.bindStringOrNull(4, model.getContent());
    statement.bindStringOrNull(5, model.getMsgType());
    statement.bindStringOrNull(6, model.getJsonData());
    statement.bindStringOrNull(7, model.getCreatetime());
    statement.bindStringOrNull(8, model.getConvType());
    // Parameter 9 is the WHERE key, read from the model's current msgId, so the row matched is the
    // one holding that id now.
    statement.bindStringOrNull(9, model.getMsgId());
  }

  @Override
  public final boolean exists(ImMsgTable model, DatabaseWrapper wrapper) {
    // Returns true when a count of rows with this msgId finds any.
    return SQLite.selectCountOf()
    .from(ImMsgTable.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(ImMsgTable model) {
    OperatorGroup clause = OperatorGroup.clause();
    // A single equality on msgId, since it is the only key column.
    clause.and(msgId.eq(model.getMsgId()));
    return clause;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, ImMsgTable model) {
    // Reads by column name; a missing or NULL column leaves the field null.
    model.setMsgId(cursor.getStringOrDefault("msgId"));
    model.setConvId(cursor.getStringOrDefault("convId"));
    model.setFromId(cursor.getStringOrDefault("fromId"));
    model.setContent(cursor.getStringOrDefault("content"));
    model.setMsgType(cursor.getStringOrDefault("msgType"));
    model.setJsonData(cursor.getStringOrDefault("jsonData"));
    model.setCreatetime(cursor.getStringOrDefault("createtime"));
    model.setConvType(cursor.getStringOrDefault("convType"));
  }

  @Override
  public final ImMsgTable newInstance() {
    return new ImMsgTable();
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Eight placeholders, filled by bindToInsertStatement in this order.
    return "INSERT INTO `ImMsgTable`(`msgId`,`convId`,`fromId`,`content`,`msgType`,`jsonData`,`createtime`,`convType`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS leaves an existing table untouched, so edits here do not change a table
    // already created.
    return "CREATE TABLE IF NOT EXISTS `ImMsgTable`(`msgId` TEXT, `convId` TEXT, `fromId` TEXT, `content` TEXT, `msgType` TEXT, `jsonData` TEXT, `createtime` TEXT, `convType` TEXT, PRIMARY KEY(`msgId`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `ImMsgTable` WHERE `msgId`=?";
  }

  @Override
  public final String getTableName() {
    return "`ImMsgTable`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Nine placeholders: eight in SET and msgId again in WHERE.
    return "UPDATE `ImMsgTable` SET `msgId`=?,`convId`=?,`fromId`=?,`content`=?,`msgType`=?,`jsonData`=?,`createtime`=?,`convType`=? WHERE `msgId`=?";
  }
}
