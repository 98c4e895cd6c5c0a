/*
 * Maps DeptTable objects to a 13-column SQLite table for DBFlow, in the same layout as
 * ContactTable_Table. Static Property fields name the columns for queries, and the SQL strings
 * define create, insert, update and delete. The bind methods copy getters into statement slots in
 * ALL_COLUMN_PROPERTIES order. loadFromCursor copies a row back through the setters. Rows are
 * keyed by id, the sole column in the delete, update, exists and primary-condition lookups.
 */
package com.zenlator.jtgj.db;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class DeptTable_Table extends ModelAdapter<DeptTable> {
  /**
   * Primary-key column and the only one used to match a single row.
   */
  public static final Property<String> id = new Property<String>(DeptTable.class, "id");

  public static final Property<String> name = new Property<String>(DeptTable.class, "name");

  public static final Property<String> creator = new Property<String>(DeptTable.class, "creator");

  public static final Property<String> createDate = new Property<String>(DeptTable.class, "createDate");

  public static final Property<String> pid = new Property<String>(DeptTable.class, "pid");

  public static final Property<String> pids = new Property<String>(DeptTable.class, "pids");

  public static final Property<String> jtbm = new Property<String>(DeptTable.class, "jtbm");

  public static final Property<String> sort = new Property<String>(DeptTable.class, "sort");

  public static final Property<String> level = new Property<String>(DeptTable.class, "level");

  public static final Property<String> company = new Property<String>(DeptTable.class, "company");

  public static final Property<String> updater = new Property<String>(DeptTable.class, "updater");

  public static final Property<String> updateDate = new Property<String>(DeptTable.class, "updateDate");

  public static final Property<String> parentName = new Property<String>(DeptTable.class, "parentName");

  /**
   * This order must match getCreationQuery, getCompiledStatementQuery and both statement bind
   * methods. If the order differs, values land in the wrong columns.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,name,creator,createDate,pid,pids,jtbm,sort,level,company,updater,updateDate,parentName};

  public DeptTable_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }


  @Override
  public final Class<DeptTable> getModelClass() {
    return DeptTable.class;
  }

  @Override
  public final String getTableName() {
    return "`DeptTable`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final Property getProperty(String columnName) {
    // Adds backticks when absent, so "pid" and "`pid`" both match the quoted case labels below.
    columnName = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`name`": {
        return name;
      }
      case "`creator`": {
        return creator;
      }
      case "`createDate`": {
        return createDate;
      }
      case "`pid`": {
        return pid;
      }
      case "`pids`": {
        return pids;
      }
      case "`jtbm`": {
        return jtbm;
      }
      case "`sort`": {
        return sort;
      }
      case "`level`": {
        return level;
      }
      case "`company`": {
        return company;
      }
      case "`updater`": {
        return updater;
      }
      case "`updateDate`": {
        return updateDate;
      }
      case "`parentName`": {
        return parentName;
      }
      // Names from other tables throw. For example, "letter" belongs to ContactTable and is
      // rejected here.
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Has 13 placeholders, filled by bindToInsertStatement as start+1 through start+13.
    return "INSERT INTO `DeptTable`(`id`,`name`,`creator`,`createDate`,`pid`,`pids`,`jtbm`,`sort`,`level`,`company`,`updater`,`updateDate`,`parentName`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS leaves an existing table untouched, so a new column here does not alter a
    // database that is already created. sort and level are TEXT, so ordering by them compares
    // strings: "10" sorts before "9".
    return "CREATE TABLE IF NOT EXISTS `DeptTable`(`id` TEXT, `name` TEXT, `creator` TEXT, `createDate` TEXT, `pid` TEXT, `pids` TEXT, `jtbm` TEXT, `sort` TEXT, `level` TEXT, `company` TEXT, `updater` TEXT, `updateDate` TEXT, `parentName` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // Its single placeholder takes the model's id in bindToDeleteStatement.
    return "DELETE FROM `DeptTable` WHERE `id`=?";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Has 14 placeholders: 1 to 13 set every column including id, and 14 is the WHERE key. Both id
    // slots receive the model's current id, so the row's key is rewritten to the same value.
    return "UPDATE `DeptTable` SET `id`=?,`name`=?,`creator`=?,`createDate`=?,`pid`=?,`pids`=?,`jtbm`=?,`sort`=?,`level`=?,`company`=?,`updater`=?,`updateDate`=?,`parentName`=? WHERE `id`=?";
  }

  @Override
  public final void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, DeptTable model) {
    // Index 1 is the delete query's only placeholder.
    statement.bindStringOrNull(1, model.getId());
  }

  @Override
  public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, DeptTable model, int start) {
    // start shifts every index; with start 0 the values go to ?1 through ?13. Null getter values
    // are bound as SQL NULL.
    statement.bindStringOrNull(start + 1, model.getId());
    statement.bindStringOrNull(start + 2, model.getName());
    statement.bindStringOrNull(start + 3, model.getCreator());
    statement.bindStringOrNull(start + 4, model.getCreateDate());
    statement.bindStringOrNull(start + 5, model.getPid());
    statement.bindStringOrNull(start + 6, model.getPids());
    statement.bindStringOrNull(start + 7, model.getJtbm());
    statement.bindStringOrNull(start + 8, model.getSort());
    statement.bindStringOrNull(start + 9, model.getLevel());
    statement.bindStringOrNull(start + 10, model.getCompany());
    statement.bindStringOrNull(start + 11, model.getUpdater());
    statement.bindStringOrNull(start + 12, model.getUpdateDate());
    statement.bindStringOrNull(start + 13, model.getParentName());
  }

  @Override
  public final void bindToInsertValues(ContentValues values, DeptTable model) {
    // Keys use the same backtick-quoted names as the SQL strings, and null values are stored as
    // null entries.
    values.put("`id`", model.getId());
    values.put("`name`", model.getName());
    values.put("`creator`", model.getCreator());
    values.put("`createDate`", model.getCreateDate());
    values.put("`pid`", model.getPid());
    values.put("`pids`", model.getPids());
    values.put("`jtbm`", model.getJtbm());
    values.put("`sort`", model.getSort());
    values.put("`level`", model.getLevel());
    values.put("`company`", model.getCompany());
    values.put("`updater`", model.getUpdater());
    values.put("`updateDate`", model.getUpdateDate());
    values.put("`parentName`", model.getParentName());
  }

  @Override
  public final void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, DeptTable model) {
    // These are fixed indexes following the SET list order, with no start offset unlike the insert
    // binding.
    statement.bindStringOrNull(1, model.getId());
    statement.bindStringOrNull(2, model.getName());
    statement.bindStringOrNull(3, model.getCreator());
    statement.bindStringOrNull(4, model.getCreateDate());
    statement.bindStringOrNull(5, model.getPid());
    statement.bindStringOrNull(6, model.getPids());
    statement.bindStringOrNull(7, model.getJtbm());
    statement.bindStringOrNull(8, model.getSort());
    statement.bindStringOrNull(9, model.getLevel());
    statement.bindStringOrNull(10, model.getCompany());
    statement.bindStringOrNull(11, model.getUpdater());
    statement.bindStringOrNull(12, model.getUpdateDate());
    statement.bindStringOrNull(13, model.getParentName());
    // Fills the WHERE `id`=? slot; an unbound slot would be NULL and match no row.
    statement.bindStringOrNull(14, model.getId());
  }

  @Override
  public final boolean exists(DeptTable model, DatabaseWrapper wrapper) {
    // Counts rows matching getPrimaryConditionClause, so only the model's id decides the result.
    return SQLite.selectCountOf().from(DeptTable.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(DeptTable model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Matches PRIMARY KEY(`id`) in the creation query; no other field is part of the key.
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, DeptTable model) {
    // Columns are read by name, so cursor order does not matter. A missing or NULL column yields
    // the cursor's default value.
    model.setId(cursor.getStringOrDefault("id"));
    model.setName(cursor.getStringOrDefault("name"));
    model.setCreator(cursor.getStringOrDefault("creator"));
    model.setCreateDate(cursor.getStringOrDefault("createDate"));
    model.setPid(cursor.getStringOrDefault("pid"));
    model.setPids(cursor.getStringOrDefault("pids"));
    model.setJtbm(cursor.getStringOrDefault("jtbm"));
    model.setSort(cursor.getStringOrDefault("sort"));
    model.setLevel(cursor.getStringOrDefault("level"));
    model.setCompany(cursor.getStringOrDefault("company"));
    model.setUpdater(cursor.getStringOrDefault("updater"));
    model.setUpdateDate(cursor.getStringOrDefault("updateDate"));
    model.setParentName(cursor.getStringOrDefault("parentName"));
  }

  @Override
  public final DeptTable newInstance() {
    // Creates the empty object that loadFromCursor then fills.
    return new DeptTable();
  }
}
