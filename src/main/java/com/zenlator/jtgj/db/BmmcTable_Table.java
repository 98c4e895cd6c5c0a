/*
 * Maps BmmcTable objects to and from the SQLite table `BmmcTable`. Static Property objects name
 * the columns for queries. The bind methods fill ContentValues or prepared statements in the same
 * column order as the SQL strings below, and loadFromCursor reads rows back by column name. The
 * auto-increment saver writes the generated id back into the model. Placeholder positions in the
 * query strings and the bind indexes must stay aligned, so adding a column means changing the
 * model, every bind method, loadFromCursor, getProperty, ALL_COLUMN_PROPERTIES and every SQL
 * string together.
 */
package com.zenlator.jtgj.db;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class BmmcTable_Table extends ModelAdapter<BmmcTable> {

  /**
   * Primary Key
   */
  public static final Property<Integer> id = new Property<>(BmmcTable.class, "id");

  public static final Property<String> name = new Property<>(BmmcTable.class, "name");

  public static final Property<String> qy = new Property<>(BmmcTable.class, "qy");

  public static final Property<String> parent_name = new Property<>(BmmcTable.class, "parent_name");

  public static final Property<String> is_node = new Property<>(BmmcTable.class, "is_node");

  public static final Property<String> level = new Property<>(BmmcTable.class, "level");

  public static final Property<String> all_name = new Property<>(BmmcTable.class, "all_name");

  /**
   * Listed in the same order as the columns of the compiled insert statement: id first, then the
   * six text columns.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, name, qy, parent_name, is_node, level, all_name};

  public BmmcTable_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<BmmcTable> getModelClass() {
    return BmmcTable.class;
  }

  @Override
  public final String getTableName() {
    // Returned already backtick-quoted, in the same form the SQL strings below use for the table
    // name.
    return "`BmmcTable`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, BmmcTable model) {
    // Leaves out id so SQLite's AUTOINCREMENT assigns it. The keys carry backticks to match the
    // quoted column names.
    values.put("`name`", model.getName());
    values.put("`qy`", model.getQy());
    values.put("`parent_name`", model.getParent_name());
    values.put("`is_node`", model.getIs_node());
    values.put("`level`", model.getLevel());
    values.put("`all_name`", model.getAll_name());
  }

  @Override
  public final void bindToContentValues(ContentValues values, BmmcTable model) {
    // Puts id first and then reuses the insert values, so this form writes all seven columns and
    // keeps the model's current id.
    values.put("`id`", model.getId());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, BmmcTable model) {
    // Id goes to index 1. Calling bindToInsertStatement with start 1 then places name at 2 through
    // all_name at 7, which matches the seven placeholders of getCompiledStatementQuery.
    statement.bindLong(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, BmmcTable model,
      int start) {
    // The start value is an offset. With start 0, name binds to 1 and all_name to 6, matching the
    // six placeholders of getInsertStatementQuery. A null field is bound as SQL NULL.
    statement.bindStringOrNull(start + 1, model.getName());
    statement.bindStringOrNull(start + 2, model.getQy());
    statement.bindStringOrNull(start + 3, model.getParent_name());
    statement.bindStringOrNull(start + 4, model.getIs_node());
    statement.bindStringOrNull(start + 5, model.getLevel());
    statement.bindStringOrNull(start + 6, model.getAll_name());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, BmmcTable model) {
    // Indexes 1 to 7 fill the SET list. Index 8 repeats the id for the WHERE clause, and because
    // both come from the same getter, an update never changes a row's id.
    statement.bindLong(1, model.getId());
    statement.bindStringOrNull(2, model.getName());
    statement.bindStringOrNull(3, model.getQy());
    statement.bindStringOrNull(4, model.getParent_name());
    statement.bindStringOrNull(5, model.getIs_node());
    statement.bindStringOrNull(6, model.getLevel());
    statement.bindStringOrNull(7, model.getAll_name());
    statement.bindLong(8, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, BmmcTable model) {
    // The delete query has a single placeholder, the id.
    statement.bindLong(1, model.getId());
  }

  @Override
  public final boolean exists(BmmcTable model, DatabaseWrapper wrapper) {
    // An id of 0 or less short-circuits to false without touching the database, so a fresh model
    // counts as new. Otherwise it counts rows matching the id-only primary clause.
    return model.getId() > 0 && SQLite.selectCountOf()
        .from(BmmcTable.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final Number getAutoIncrementingId(BmmcTable model) {
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(BmmcTable model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Id is the only key column, so the clause is a single equality.
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, BmmcTable model) {
    // Values are looked up by column name, not position, so the order of columns in the cursor
    // does not matter.
    model.setId(cursor.getIntOrDefault("id"));
    model.setName(cursor.getStringOrDefault("name"));
    model.setQy(cursor.getStringOrDefault("qy"));
    model.setParent_name(cursor.getStringOrDefault("parent_name"));
    model.setIs_node(cursor.getStringOrDefault("is_node"));
    model.setLevel(cursor.getStringOrDefault("level"));
    model.setAll_name(cursor.getStringOrDefault("all_name"));
  }

  @Override
  public final BmmcTable newInstance() {
    return new BmmcTable();
  }

  @Override
  public final void updateAutoIncrement(BmmcTable model, Number id) {
    // The generated key arrives as a Number and is narrowed to the model's int field with
    // intValue.
    model.setId(id.intValue());
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `BmmcTable`(`id`,`name`,`qy`,`parent_name`,`is_node`,`level`,`all_name`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // Only id has a constraint. Every other column is nullable TEXT, and IF NOT EXISTS makes
    // repeated creation a no-op.
    return "CREATE TABLE IF NOT EXISTS `BmmcTable`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `qy` TEXT, `parent_name` TEXT, `is_node` TEXT, `level` TEXT, `all_name` TEXT)";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `BmmcTable`(`name`,`qy`,`parent_name`,`is_node`,`level`,`all_name`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Eight placeholders: seven for SET and the id again for WHERE, bound by
    // bindToUpdateStatement.
    return "UPDATE `BmmcTable` SET `id`=?,`name`=?,`qy`=?,`parent_name`=?,`is_node`=?,`level`=?,`all_name`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `BmmcTable` WHERE `id`=?";
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting first lets both plain and already-quoted names reach the backticked cases. For
    // example, "level" becomes "`level`". Any other name throws IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`name`": {
        return name;
      }
      case "`qy`": {
        return qy;
      }
      case "`parent_name`": {
        return parent_name;
      }
      case "`is_node`": {
        return is_node;
      }
      case "`level`": {
        return level;
      }
      case "`all_name`": {
        return all_name;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final ModelSaver<BmmcTable> createSingleModelSaver() {
    // Chosen because the key is auto-incremented, and it pairs with getAutoIncrementingColumnName
    // and updateAutoIncrement.
    return new AutoIncrementModelSaver<>();
  }
}
