/*
 * Maps WiFiTable models to the WiFiTable SQLite table for DBFlow. It supplies the DDL and
 * positional insert, update and delete SQL, binds getters in the order id, wifiName, wifiBssid,
 * and fills a model back from a cursor by column name. All three columns are TEXT, id is the
 * primary key and there is no foreign key, so saving touches only this table.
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

public final class WiFiTable_Table extends ModelAdapter<WiFiTable> {
  public static final Property<String> id = new Property<>(WiFiTable.class, "id");

  public static final Property<String> wifiName = new Property<>(WiFiTable.class, "wifiName");

  public static final Property<String> wifiBssid = new Property<>(WiFiTable.class, "wifiBssid");

  /**
   * Same order as the INSERT column list; placeholders 1 to 3 take these columns in turn.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, wifiName, wifiBssid};

  public WiFiTable_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS leaves an existing table as it is, so a column added later needs an ALTER
    // migration and not only a change to this string.
    return "CREATE TABLE IF NOT EXISTS `WiFiTable`(`id` TEXT, `wifiName` TEXT, `wifiBssid` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getTableName() {
    return "`WiFiTable`";
  }

  @Override
  public final Class<WiFiTable> getModelClass() {
    return WiFiTable.class;
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `WiFiTable` WHERE `id`=?";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `WiFiTable`(`id`,`wifiName`,`wifiBssid`) VALUES (?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // The id is both set and matched, so bindToUpdateStatement binds getId() at placeholders 1 and
    // 4; a row can't be re-keyed through this update.
    return "UPDATE `WiFiTable` SET `id`=?,`wifiName`=?,`wifiBssid`=? WHERE `id`=?";
  }

  @Override
  public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement databaseStatement,
      WiFiTable model, int start) {
    // start shifts all three indices. With start 0 the id lands on placeholder 1; with start 3 it
    // lands on 4 and the BSSID on 6.
    databaseStatement.bindStringOrNull(start + 1, model.getId());
    databaseStatement.bindStringOrNull(start + 2, model.getWifiName());
    databaseStatement.bindStringOrNull(start + 3, model.getWifiBssid());
  }

  @Override
  public final void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement databaseStatement,
      WiFiTable model) {
    databaseStatement.bindStringOrNull(1, model.getId());
    databaseStatement.bindStringOrNull(2, model.getWifiName());
    databaseStatement.bindStringOrNull(3, model.getWifiBssid());
    // Placeholder 4 is the WHERE key and repeats the id bound at placeholder 1.
    databaseStatement.bindStringOrNull(4, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement databaseStatement,
      WiFiTable model) {
    databaseStatement.bindStringOrNull(1, model.getId());
  }

  @Override
  public final void bindToInsertValues(ContentValues values, WiFiTable model) {
    // Keys are backtick-quoted to match the column names used in the SQL strings.
    values.put("`id`", model.getId());
    values.put("`wifiName`", model.getWifiName());
    values.put("`wifiBssid`", model.getWifiBssid());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, WiFiTable model) {
    // Columns that are missing from the cursor or NULL come back as null strings.
    model.setId(cursor.getStringOrDefault("id"));
    model.setWifiName(cursor.getStringOrDefault("wifiName"));
    model.setWifiBssid(cursor.getStringOrDefault("wifiBssid"));
  }

  @Override
  public final boolean exists(WiFiTable model, DatabaseWrapper wrapper) {
    // Counts the rows with the model's id and returns true only when that count is above zero.
    return SQLite.selectCountOf().from(WiFiTable.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(WiFiTable model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final Property getProperty(String columnName) {
    // Backticks are added when missing, so id and `id` both resolve; any name other than the three
    // columns throws.
    String name = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(columnName);
    switch (name) {
      case "`id`": {
        return id;
      }
      case "`wifiName`": {
        return wifiName;
      }
      case "`wifiBssid`": {
        return wifiBssid;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final WiFiTable newInstance() {
    // Empty model that loadFromCursor fills in.
    return new WiFiTable();
  }
}
