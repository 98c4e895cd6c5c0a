/*
 * Maps FunctionTable objects to and from the `FunctionTable` SQLite table for DBFlow's
 * ModelAdapter. The static Property fields name its 21 columns for building queries, and
 * getProperty turns a field name into one of them. Writes bind model values into statements whose
 * SQL text comes from the query getters at the bottom, so each binder must fill parameters in the
 * exact column order those strings list. Reads go the other way in loadFromCursor. Delete, update,
 * exists and the primary condition clause all find a row by the `id` text column.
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

public final class FunctionTable_Table extends ModelAdapter<FunctionTable> {
  /**
   * Each Property pairs the model class with a column name and is used in typed conditions such as
   * id.eq(...); the Integer-typed ones back the INTEGER columns.
   */
  public static final Property<String> id = new Property(FunctionTable.class, "id");

  public static final Property<String> deptId = new Property(FunctionTable.class, "deptId");

  public static final Property<String> functionDictValue = new Property(FunctionTable.class, "functionDictValue");

  public static final Property<String> funcName = new Property(FunctionTable.class, "funcName");

  public static final Property<String> funcValue = new Property(FunctionTable.class, "funcValue");

  public static final Property<String> funcPic = new Property(FunctionTable.class, "funcPic");

  public static final Property<String> remark = new Property(FunctionTable.class, "remark");

  public static final Property<Integer> sort = new Property(FunctionTable.class, "sort");

  public static final Property<Integer> isTree = new Property(FunctionTable.class, "isTree");

  public static final Property<String> treePid = new Property(FunctionTable.class, "treePid");

  public static final Property<String> moudleValue = new Property(FunctionTable.class, "moudleValue");

  public static final Property<Integer> isHtml = new Property(FunctionTable.class, "isHtml");

  public static final Property<String> htmlAdress = new Property(FunctionTable.class, "htmlAdress");

  public static final Property<String> creator = new Property(FunctionTable.class, "creator");

  public static final Property<String> createDate = new Property(FunctionTable.class, "createDate");

  public static final Property<String> updater = new Property(FunctionTable.class, "updater");

  public static final Property<String> updateDate = new Property(FunctionTable.class, "updateDate");

  public static final Property<Integer> isCommon = new Property(FunctionTable.class, "isCommon");

  public static final Property<String> fucType = new Property(FunctionTable.class, "fucType");

  public static final Property<String> username = new Property(FunctionTable.class, "username");

  public static final Property<String> nickname = new Property(FunctionTable.class, "nickname");

  /**
   * This order matches the column lists of the insert and update SQL and the parameter positions
   * used by the binders, so adding a column means changing all of them together.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,deptId,functionDictValue,funcName,funcValue,funcPic,remark,sort,isTree,treePid,moudleValue,isHtml,htmlAdress,creator,createDate,updater,updateDate,isCommon,fucType,username,nickname};

  /**
   * The DatabaseDefinition is handed straight to ModelAdapter; nothing else is set up here.
   */
  public FunctionTable_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final Class<FunctionTable> getModelClass() {
    return FunctionTable.class;
  }

  @Override
  public final Property getProperty(String fieldName) {
    // quoteIfNeeded wraps a bare name in backticks, so both "sort" and "`sort`" reach the same
    // case below.
    final String quoted = QueryBuilder.quoteIfNeeded(fieldName);
    switch (quoted) {
      case "`id`": {
        return id;
      }
      case "`deptId`": {
        return deptId;
      }
      case "`functionDictValue`": {
        return functionDictValue;
      }
      case "`funcName`": {
        return funcName;
      }
      case "`funcValue`": {
        return funcValue;
      }
      case "`funcPic`": {
        return funcPic;
      }
      case "`remark`": {
        return remark;
      }
      case "`sort`": {
        return sort;
      }
      case "`isTree`": {
        return isTree;
      }
      case "`treePid`": {
        return treePid;
      }
      case "`moudleValue`": {
        return moudleValue;
      }
      case "`isHtml`": {
        return isHtml;
      }
      case "`htmlAdress`": {
        return htmlAdress;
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
      case "`isCommon`": {
        return isCommon;
      }
      case "`fucType`": {
        return fucType;
      }
      case "`username`": {
        return username;
      }
      case "`nickname`": {
        return nickname;
      }
      // Any name not listed ends here, including one with different letter case such as "ID",
      // because a string switch matches exactly.
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, FunctionTable model) {
    // Only the key is bound, because the delete SQL has a single placeholder, `id`=?.
    statement.bindStringOrNull(1, model.getId());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, FunctionTable model,
      int start) {
    // start shifts every index, so with start 0 the id lands on parameter 1 and nickname on 21,
    // matching the 21 placeholders of the insert SQL in the same order.
    statement.bindStringOrNull(start + 1, model.getId());
    statement.bindStringOrNull(start + 2, model.getDeptId());
    statement.bindStringOrNull(start + 3, model.getFunctionDictValue());
    statement.bindStringOrNull(start + 4, model.getFuncName());
    statement.bindStringOrNull(start + 5, model.getFuncValue());
    statement.bindStringOrNull(start + 6, model.getFuncPic());
    statement.bindStringOrNull(start + 7, model.getRemark());
    // The int getters go through bindLong, widened to the 64-bit value SQLite keeps in an INTEGER
    // column; unlike the strings, these can never bind NULL.
    statement.bindLong(start + 8, model.getSort());
    statement.bindLong(start + 9, model.getIsTree());
    statement.bindStringOrNull(start + 10, model.getTreePid());
    statement.bindStringOrNull(start + 11, model.getMoudleValue());
    statement.bindLong(start + 12, model.getIsHtml());
    statement.bindStringOrNull(start + 13, model.getHtmlAdress());
    statement.bindStringOrNull(start + 14, model.getCreator());
    statement.bindStringOrNull(start + 15, model.getCreateDate());
    statement.bindStringOrNull(start + 16, model.getUpdater());
    statement.bindStringOrNull(start + 17, model.getUpdateDate());
    statement.bindLong(start + 18, model.getIsCommon());
    statement.bindStringOrNull(start + 19, model.getFucType());
    statement.bindStringOrNull(start + 20, model.getUsername());
    statement.bindStringOrNull(start + 21, model.getNickname());
  }

  @Override
  public final void bindToInsertValues(ContentValues values, FunctionTable model) {
    // Keys carry the same backticks as the SQL text; int getters are boxed into Integer values,
    // while String getters may put null.
    values.put("`id`", model.getId());
    values.put("`deptId`", model.getDeptId());
    values.put("`functionDictValue`", model.getFunctionDictValue());
    values.put("`funcName`", model.getFuncName());
    values.put("`funcValue`", model.getFuncValue());
    values.put("`funcPic`", model.getFuncPic());
    values.put("`remark`", model.getRemark());
    values.put("`sort`", model.getSort());
    values.put("`isTree`", model.getIsTree());
    values.put("`treePid`", model.getTreePid());
    values.put("`moudleValue`", model.getMoudleValue());
    values.put("`isHtml`", model.getIsHtml());
    values.put("`htmlAdress`", model.getHtmlAdress());
    values.put("`creator`", model.getCreator());
    values.put("`createDate`", model.getCreateDate());
    values.put("`updater`", model.getUpdater());
    values.put("`updateDate`", model.getUpdateDate());
    values.put("`isCommon`", model.getIsCommon());
    values.put("`fucType`", model.getFucType());
    values.put("`username`", model.getUsername());
    values.put("`nickname`", model.getNickname());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, FunctionTable model) {
    // Positions 1 to 21 fill the SET list in the same column order the insert binder uses.
    statement.bindStringOrNull(1, model.getId());
    statement.bindStringOrNull(2, model.getDeptId());
    statement.bindStringOrNull(3, model.getFunctionDictValue());
    statement.bindStringOrNull(4, model.getFuncName());
    statement.bindStringOrNull(5, model.getFuncValue());
    statement.bindStringOrNull(6, model.getFuncPic());
    statement.bindStringOrNull(7, model.getRemark());
    statement.bindLong(8, model.getSort());
    statement.bindLong(9, model.getIsTree());
    statement.bindStringOrNull(10, model.getTreePid());
    statement.bindStringOrNull(11, model.getMoudleValue());
    statement.bindLong(12, model.getIsHtml());
    statement.bindStringOrNull(13, model.getHtmlAdress());
    statement.bindStringOrNull(14, model.getCreator());
    statement.bindStringOrNull(15, model.getCreateDate());
    statement.bindStringOrNull(16, model.getUpdater());
    statement.bindStringOrNull(17, model.getUpdateDate());
    statement.bindLong(18, model.getIsCommon());
    statement.bindStringOrNull(19, model.getFucType());
    statement.bindStringOrNull(20, model.getUsername());
    statement.bindStringOrNull(21, model.getNickname());
    // Parameter 22 is the key in WHERE `id`=?, read from the model's current id. If the id was
    // changed on the model, the row updated is the one holding the new id, not the old one.
    statement.bindStringOrNull(22, model.getId());
  }

  @Override
  public final boolean exists(FunctionTable model, DatabaseWrapper wrapper) {
    // Counts rows whose id equals the model's id and reports whether any matched.
    return SQLite.selectCountOf()
    .from(FunctionTable.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(FunctionTable model) {
    // One condition is enough because `id` is the only primary key column; exists above uses this
    // clause as its WHERE.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, FunctionTable model) {
    // Columns are read by name, so their order does not matter here. getStringOrDefault and
    // getIntOrDefault fall back to null and 0 when a column is absent or NULL.
    model.setId(cursor.getStringOrDefault("id"));
    model.setDeptId(cursor.getStringOrDefault("deptId"));
    model.setFunctionDictValue(cursor.getStringOrDefault("functionDictValue"));
    model.setFuncName(cursor.getStringOrDefault("funcName"));
    model.setFuncValue(cursor.getStringOrDefault("funcValue"));
    model.setFuncPic(cursor.getStringOrDefault("funcPic"));
    model.setRemark(cursor.getStringOrDefault("remark"));
    model.setSort(cursor.getIntOrDefault("sort"));
    model.setIsTree(cursor.getIntOrDefault("isTree"));
    model.setTreePid(cursor.getStringOrDefault("treePid"));
    model.setMoudleValue(cursor.getStringOrDefault("moudleValue"));
    model.setIsHtml(cursor.getIntOrDefault("isHtml"));
    model.setHtmlAdress(cursor.getStringOrDefault("htmlAdress"));
    model.setCreator(cursor.getStringOrDefault("creator"));
    model.setCreateDate(cursor.getStringOrDefault("createDate"));
    model.setUpdater(cursor.getStringOrDefault("updater"));
    model.setUpdateDate(cursor.getStringOrDefault("updateDate"));
    model.setIsCommon(cursor.getIntOrDefault("isCommon"));
    model.setFucType(cursor.getStringOrDefault("fucType"));
    model.setUsername(cursor.getStringOrDefault("username"));
    model.setNickname(cursor.getStringOrDefault("nickname"));
  }

  @Override
  public final FunctionTable newInstance() {
    // Gives DBFlow an empty model, which loadFromCursor then fills.
    return new FunctionTable();
  }

  @Override
  public final String getCompiledStatementQuery() {
    // The 21 ? placeholders are filled by bindToInsertStatement in exactly this order.
    return "INSERT INTO `FunctionTable`(`id`,`deptId`,`functionDictValue`,`funcName`,`funcValue`,`funcPic`,`remark`,`sort`,`isTree`,`treePid`,`moudleValue`,`isHtml`,`htmlAdress`,`creator`,`createDate`,`updater`,`updateDate`,`isCommon`,`fucType`,`username`,`nickname`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // `id` is the primary key but has no NOT NULL. sort, isTree, isHtml and isCommon are INTEGER
    // and the rest are TEXT. IF NOT EXISTS leaves a table that already exists as it is, so a
    // column change here does not alter it.
    return "CREATE TABLE IF NOT EXISTS `FunctionTable`(`id` TEXT, `deptId` TEXT, `functionDictValue` TEXT, `funcName` TEXT, `funcValue` TEXT, `funcPic` TEXT, `remark` TEXT, `sort` INTEGER, `isTree` INTEGER, `treePid` TEXT, `moudleValue` TEXT, `isHtml` INTEGER, `htmlAdress` TEXT, `creator` TEXT, `createDate` TEXT, `updater` TEXT, `updateDate` TEXT, `isCommon` INTEGER, `fucType` TEXT, `username` TEXT, `nickname` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `FunctionTable` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    // Returned with backticks, ready to drop into SQL text.
    return "`FunctionTable`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Has 22 placeholders, 21 in SET plus the key in WHERE, matching bindToUpdateStatement.
    return "UPDATE `FunctionTable` SET `id`=?,`deptId`=?,`functionDictValue`=?,`funcName`=?,`funcValue`=?,`funcPic`=?,`remark`=?,`sort`=?,`isTree`=?,`treePid`=?,`moudleValue`=?,`isHtml`=?,`htmlAdress`=?,`creator`=?,`createDate`=?,`updater`=?,`updateDate`=?,`isCommon`=?,`fucType`=?,`username`=?,`nickname`=? WHERE `id`=?";
  }
}
