/*
 * Maps MessageTable rows to and from SQLite for the DBFlow framework. It supplies the table's DDL
 * and the insert, update and delete SQL, and binds model getters to the numbered placeholders of
 * those statements in one fixed column order. Reading runs the other way, filling a model from a
 * cursor by column name. The one foreign key is kept on the model as a MessageDeptMobileTable
 * object. Only that object's id is stored; the object is fetched again by a separate query on
 * every read and written out by saveForeignKeys.
 */
package com.zenlator.jtgj.db;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class MessageTable_Table extends ModelAdapter<MessageTable> {
  /**
   * Typed column handles used to build where-clauses against this table, as the primary-key clause
   * and the linked-row lookup do; each name string must match a column in getCreationQuery.
   */
  public static final Property<String> id = new Property<>(MessageTable.class, "id");

  public static final Property<String> deptId = new Property<>(MessageTable.class, "deptId");

  public static final Property<String> funcName = new Property<>(MessageTable.class, "funcName");

  public static final Property<String> funcValue = new Property<>(MessageTable.class, "funcValue");

  public static final Property<String> title = new Property<>(MessageTable.class, "title");

  public static final Property<String> userName = new Property<>(MessageTable.class, "userName");

  public static final Property<String> realName = new Property<>(MessageTable.class, "realName");

  public static final Property<String> content = new Property<>(MessageTable.class, "content");

  public static final Property<String> fm = new Property<>(MessageTable.class, "fm");

  public static final Property<String> pubDate = new Property<>(MessageTable.class, "pubDate");

  public static final Property<Integer> isConform = new Property<>(MessageTable.class, "isConform");

  public static final Property<String> conformAdress = new Property<>(MessageTable.class, "conformAdress");

  public static final Property<Integer> isComment = new Property<>(MessageTable.class, "isComment");

  public static final Property<String> commentAdress = new Property<>(MessageTable.class, "commentAdress");

  public static final Property<Integer> isLearntime = new Property<>(MessageTable.class, "isLearntime");

  public static final Property<String> learntimeAdress = new Property<>(MessageTable.class, "learntimeAdress");

  public static final Property<Integer> isClickcount = new Property<>(MessageTable.class, "isClickcount");

  public static final Property<String> clickcountAdress = new Property<>(MessageTable.class, "clickcountAdress");

  public static final Property<String> creator = new Property<>(MessageTable.class, "creator");

  public static final Property<String> createDate = new Property<>(MessageTable.class, "createDate");

  public static final Property<String> updater = new Property<>(MessageTable.class, "updater");

  public static final Property<String> updateDate = new Property<>(MessageTable.class, "updateDate");

  /**
   * Column holding the id of the linked MessageDeptMobileTable row; the model keeps the linked
   * object rather than this string, so the value is taken from cms_tz_dept_mobile.getId() whenever
   * it is bound.
   */
  public static final Property<String> cms_tz_dept_mobile_id = new Property<>(MessageTable.class, "cms_tz_dept_mobile_id");

  /**
   * Same order as the INSERT column list, so entry i here names the column bound at placeholder
   * i+1 of getCompiledStatementQuery.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, deptId, funcName, funcValue, title, userName, realName, content, fm, pubDate, isConform, conformAdress, isComment, commentAdress, isLearntime, learntimeAdress, isClickcount, clickcountAdress, creator, createDate, updater, updateDate, cms_tz_dept_mobile_id};

  public MessageTable_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS does nothing when the table is already there, so a column added later must
    // come with an ALTER migration. The referenced table name is taken from FlowManager at call
    // time rather than written in. NO ACTION means deleting or re-keying a MessageDeptMobileTable
    // row leaves messages holding the old id.
    return "CREATE TABLE IF NOT EXISTS `MessageTable`(`id` TEXT, `deptId` TEXT, `funcName` TEXT, `funcValue` TEXT, `title` TEXT, `userName` TEXT, `realName` TEXT, `content` TEXT, `fm` TEXT, `pubDate` TEXT, `isConform` INTEGER, `conformAdress` TEXT, `isComment` INTEGER, `commentAdress` TEXT, `isLearntime` INTEGER, `learntimeAdress` TEXT, `isClickcount` INTEGER, `clickcountAdress` TEXT, `creator` TEXT, `createDate` TEXT, `updater` TEXT, `updateDate` TEXT, `cms_tz_dept_mobile_id` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`cms_tz_dept_mobile_id`) REFERENCES " + FlowManager.getTableName(MessageDeptMobileTable.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
  }

  @Override
  public final String getTableName() {
    // Returned already backtick-quoted, matching the quoting used in every SQL string of this
    // adapter.
    return "`MessageTable`";
  }

  @Override
  public final Class<MessageTable> getModelClass() {
    return MessageTable.class;
  }

  @Override
  public final String getDeleteStatementQuery() {
    // Deletes by primary key only; bindToDeleteStatement fills the single placeholder.
    return "DELETE FROM `MessageTable` WHERE `id`=?";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // 23 placeholders in column order; bindToInsertStatement fills them by position, so reordering
    // either side without the other puts values into the wrong columns.
    return "INSERT INTO `MessageTable`(`id`,`deptId`,`funcName`,`funcValue`,`title`,`userName`,`realName`,`content`,`fm`,`pubDate`,`isConform`,`conformAdress`,`isComment`,`commentAdress`,`isLearntime`,`learntimeAdress`,`isClickcount`,`clickcountAdress`,`creator`,`createDate`,`updater`,`updateDate`,`cms_tz_dept_mobile_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // 24 placeholders: the 23 SET columns plus the WHERE key. Both the SET id and the WHERE id are
    // bound to model.getId(), so an update can't move a row to a new id; it targets whichever row
    // already has the current id.
    return "UPDATE `MessageTable` SET `id`=?,`deptId`=?,`funcName`=?,`funcValue`=?,`title`=?,`userName`=?,`realName`=?,`content`=?,`fm`=?,`pubDate`=?,`isConform`=?,`conformAdress`=?,`isComment`=?,`commentAdress`=?,`isLearntime`=?,`learntimeAdress`=?,`isClickcount`=?,`clickcountAdress`=?,`creator`=?,`createDate`=?,`updater`=?,`updateDate`=?,`cms_tz_dept_mobile_id`=? WHERE `id`=?";
  }

  @Override
  public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement databaseStatement,
      MessageTable model, int start) {
    // Every index is offset by start. With start 0 the id goes to placeholder 1 and the foreign
    // key to 23; with start 5 they go to 6 and 28.
    databaseStatement.bindStringOrNull(start + 1, model.getId());
    databaseStatement.bindStringOrNull(start + 2, model.getDeptId());
    databaseStatement.bindStringOrNull(start + 3, model.getFuncName());
    databaseStatement.bindStringOrNull(start + 4, model.getFuncValue());
    databaseStatement.bindStringOrNull(start + 5, model.getTitle());
    databaseStatement.bindStringOrNull(start + 6, model.getUserName());
    databaseStatement.bindStringOrNull(start + 7, model.getRealName());
    databaseStatement.bindStringOrNull(start + 8, model.getContent());
    databaseStatement.bindStringOrNull(start + 9, model.getFm());
    databaseStatement.bindStringOrNull(start + 10, model.getPubDate());
    // The four flag columns are bound as integers through bindLong; the text columns go through
    // bindStringOrNull, which binds SQL NULL for a null string.
    databaseStatement.bindLong(start + 11, model.getIsConform());
    databaseStatement.bindStringOrNull(start + 12, model.getConformAdress());
    databaseStatement.bindLong(start + 13, model.getIsComment());
    databaseStatement.bindStringOrNull(start + 14, model.getCommentAdress());
    databaseStatement.bindLong(start + 15, model.getIsLearntime());
    databaseStatement.bindStringOrNull(start + 16, model.getLearntimeAdress());
    databaseStatement.bindLong(start + 17, model.getIsClickcount());
    databaseStatement.bindStringOrNull(start + 18, model.getClickcountAdress());
    databaseStatement.bindStringOrNull(start + 19, model.getCreator());
    databaseStatement.bindStringOrNull(start + 20, model.getCreateDate());
    databaseStatement.bindStringOrNull(start + 21, model.getUpdater());
    databaseStatement.bindStringOrNull(start + 22, model.getUpdateDate());
    // With no linked object the foreign key is bound as NULL, so a message can be stored without a
    // MessageDeptMobileTable link.
    MessageDeptMobileTable cms_tz_dept_mobile = model.cms_tz_dept_mobile;
    if (cms_tz_dept_mobile != null) {
      databaseStatement.bindStringOrNull(start + 23, cms_tz_dept_mobile.getId());
    } else {
      databaseStatement.bindNull(start + 23);
    }
  }

  @Override
  public final void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement databaseStatement,
      MessageTable model) {
    // No start offset here: indices run fixed from 1 to 23 in SET order.
    databaseStatement.bindStringOrNull(1, model.getId());
    databaseStatement.bindStringOrNull(2, model.getDeptId());
    databaseStatement.bindStringOrNull(3, model.getFuncName());
    databaseStatement.bindStringOrNull(4, model.getFuncValue());
    databaseStatement.bindStringOrNull(5, model.getTitle());
    databaseStatement.bindStringOrNull(6, model.getUserName());
    databaseStatement.bindStringOrNull(7, model.getRealName());
    databaseStatement.bindStringOrNull(8, model.getContent());
    databaseStatement.bindStringOrNull(9, model.getFm());
    databaseStatement.bindStringOrNull(10, model.getPubDate());
    databaseStatement.bindLong(11, model.getIsConform());
    databaseStatement.bindStringOrNull(12, model.getConformAdress());
    databaseStatement.bindLong(13, model.getIsComment());
    databaseStatement.bindStringOrNull(14, model.getCommentAdress());
    databaseStatement.bindLong(15, model.getIsLearntime());
    databaseStatement.bindStringOrNull(16, model.getLearntimeAdress());
    databaseStatement.bindLong(17, model.getIsClickcount());
    databaseStatement.bindStringOrNull(18, model.getClickcountAdress());
    databaseStatement.bindStringOrNull(19, model.getCreator());
    databaseStatement.bindStringOrNull(20, model.getCreateDate());
    databaseStatement.bindStringOrNull(21, model.getUpdater());
    databaseStatement.bindStringOrNull(22, model.getUpdateDate());
    MessageDeptMobileTable cms_tz_dept_mobile = model.cms_tz_dept_mobile;
    if (cms_tz_dept_mobile != null) {
      databaseStatement.bindStringOrNull(23, cms_tz_dept_mobile.getId());
    } else {
      databaseStatement.bindNull(23);
    }
    // Placeholder 24 is the WHERE key and repeats the value bound at placeholder 1.
    databaseStatement.bindStringOrNull(24, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement databaseStatement,
      MessageTable model) {
    // The only parameter of the delete SQL is the primary key.
    databaseStatement.bindStringOrNull(1, model.getId());
  }

  @Override
  public final void bindToInsertValues(ContentValues values, MessageTable model) {
    // ContentValues form of the insert binding. Keys are the backtick-quoted column names, as in
    // the SQL strings.
    values.put("`id`", model.getId());
    values.put("`deptId`", model.getDeptId());
    values.put("`funcName`", model.getFuncName());
    values.put("`funcValue`", model.getFuncValue());
    values.put("`title`", model.getTitle());
    values.put("`userName`", model.getUserName());
    values.put("`realName`", model.getRealName());
    values.put("`content`", model.getContent());
    values.put("`fm`", model.getFm());
    values.put("`pubDate`", model.getPubDate());
    values.put("`isConform`", model.getIsConform());
    values.put("`conformAdress`", model.getConformAdress());
    values.put("`isComment`", model.getIsComment());
    values.put("`commentAdress`", model.getCommentAdress());
    values.put("`isLearntime`", model.getIsLearntime());
    values.put("`learntimeAdress`", model.getLearntimeAdress());
    values.put("`isClickcount`", model.getIsClickcount());
    values.put("`clickcountAdress`", model.getClickcountAdress());
    values.put("`creator`", model.getCreator());
    values.put("`createDate`", model.getCreateDate());
    values.put("`updater`", model.getUpdater());
    values.put("`updateDate`", model.getUpdateDate());
    MessageDeptMobileTable cms_tz_dept_mobile = model.cms_tz_dept_mobile;
    if (cms_tz_dept_mobile != null) {
      // The column is put as an explicit null when there is no link, so the key is present in the
      // values either way.
      values.put("`cms_tz_dept_mobile_id`", cms_tz_dept_mobile.getId());
    } else {
      values.putNull("`cms_tz_dept_mobile_id`");
    }
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, MessageTable model) {
    // Reads by column name, not by position. A field whose column is missing from the cursor or is
    // NULL gets the cursor's default: null for strings and 0 for the int flags.
    model.setId(cursor.getStringOrDefault("id"));
    model.setDeptId(cursor.getStringOrDefault("deptId"));
    model.setFuncName(cursor.getStringOrDefault("funcName"));
    model.setFuncValue(cursor.getStringOrDefault("funcValue"));
    model.setTitle(cursor.getStringOrDefault("title"));
    model.setUserName(cursor.getStringOrDefault("userName"));
    model.setRealName(cursor.getStringOrDefault("realName"));
    model.setContent(cursor.getStringOrDefault("content"));
    model.setFm(cursor.getStringOrDefault("fm"));
    model.setPubDate(cursor.getStringOrDefault("pubDate"));
    model.setIsConform(cursor.getIntOrDefault("isConform"));
    model.setConformAdress(cursor.getStringOrDefault("conformAdress"));
    model.setIsComment(cursor.getIntOrDefault("isComment"));
    model.setCommentAdress(cursor.getStringOrDefault("commentAdress"));
    model.setIsLearntime(cursor.getIntOrDefault("isLearntime"));
    model.setLearntimeAdress(cursor.getStringOrDefault("learntimeAdress"));
    model.setIsClickcount(cursor.getIntOrDefault("isClickcount"));
    model.setClickcountAdress(cursor.getStringOrDefault("clickcountAdress"));
    model.setCreator(cursor.getStringOrDefault("creator"));
    model.setCreateDate(cursor.getStringOrDefault("createDate"));
    model.setUpdater(cursor.getStringOrDefault("updater"));
    model.setUpdateDate(cursor.getStringOrDefault("updateDate"));
    // An index of -1 means the query did not select this column; in that case, and when the value
    // is NULL, the link is left null.
    int index_cms_tz_dept_mobile_id = cursor.getColumnIndex("cms_tz_dept_mobile_id");
    if (index_cms_tz_dept_mobile_id != -1 && !cursor.isNull(index_cms_tz_dept_mobile_id)) {
      // Runs one extra SELECT for each loaded row that has a link, so loading 50 linked messages
      // costs 50 lookups by id. querySingle gives null when the referenced row has been deleted,
      // which NO ACTION allows.
      model.cms_tz_dept_mobile = SQLite.select().from(MessageDeptMobileTable.class).where().and(MessageDeptMobileTable_Table.id.eq(cursor.getString(index_cms_tz_dept_mobile_id))).querySingle();
    } else {
      model.cms_tz_dept_mobile = null;
    }
  }

  @Override
  public final boolean exists(MessageTable model, DatabaseWrapper wrapper) {
    // Counts the rows matching the primary-key clause; the result is true only when that count is
    // above zero, that is, when a row with this id is stored.
    return SQLite.selectCountOf().from(MessageTable.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(MessageTable model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The key is id alone, so two models with the same id address the same row.
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks, so both id and `id` reach the same case label.
    String name = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(columnName);
    switch (name) {
      case "`id`": {
        return id;
      }
      case "`deptId`": {
        return deptId;
      }
      case "`funcName`": {
        return funcName;
      }
      case "`funcValue`": {
        return funcValue;
      }
      case "`title`": {
        return title;
      }
      case "`userName`": {
        return userName;
      }
      case "`realName`": {
        return realName;
      }
      case "`content`": {
        return content;
      }
      case "`fm`": {
        return fm;
      }
      case "`pubDate`": {
        return pubDate;
      }
      case "`isConform`": {
        return isConform;
      }
      case "`conformAdress`": {
        return conformAdress;
      }
      case "`isComment`": {
        return isComment;
      }
      case "`commentAdress`": {
        return commentAdress;
      }
      case "`isLearntime`": {
        return isLearntime;
      }
      case "`learntimeAdress`": {
        return learntimeAdress;
      }
      case "`isClickcount`": {
        return isClickcount;
      }
      case "`clickcountAdress`": {
        return clickcountAdress;
      }
      case "`creator`": {
        return creator;
      }
      case "`createDate`": {
        return createDate;
      }
      case "`updater`": {
        return updater;
      }
      case "`updateDate`": {
        return updateDate;
      }
      case "`cms_tz_dept_mobile_id`": {
        return cms_tz_dept_mobile_id;
      }
      default: {
        // Any name outside the 23 columns, including a column of another table, ends here.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void saveForeignKeys(MessageTable model, DatabaseWrapper wrapper) {
    // Only the linked row is saved, through the caller's wrapper; when there is no link nothing is
    // written. This keeps the stored cms_tz_dept_mobile_id pointing at a row that has been saved.
    BaseModel cms_tz_dept_mobile = model.cms_tz_dept_mobile;
    if (cms_tz_dept_mobile != null) {
      cms_tz_dept_mobile.save(wrapper);
    }
  }

  @Override
  public final MessageTable newInstance() {
    // Empty model for loadFromCursor to fill.
    return new MessageTable();
  }
}
