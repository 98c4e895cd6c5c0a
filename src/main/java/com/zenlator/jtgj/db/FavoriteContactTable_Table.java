/*
 * Maps FavoriteContactTable objects to the `FavoriteContactTable` SQLite table, which has three
 * text columns, for DBFlow's ModelAdapter machinery. DBFlow calls these hooks when a model is
 * saved, loaded, updated or deleted. The static Property objects are built once and shared by
 * every adapter instance, both for getProperty lookups and for building queries. Column ch is the
 * primary key: delete, update and exists all find a row by ch alone. Each bind method must
 * therefore fill its placeholders in the same order as the matching SQL string further down.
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
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class FavoriteContactTable_Table extends ModelAdapter<FavoriteContactTable> {
    /**
     * The order ch, dh, sc matches the column order of the creation SQL and the insert SQL.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES;
    public static final Property<String> ch;
    public static final Property<String> dh;
    public static final Property<String> sc;

    static {
        Property<String> chProperty = new Property<>(FavoriteContactTable.class, "ch");
        ch = chProperty;
        Property<String> dhProperty = new Property<>(FavoriteContactTable.class, "dh");
        dh = dhProperty;
        Property<String> scProperty = new Property<>(FavoriteContactTable.class, "sc");
        sc = scProperty;
        ALL_COLUMN_PROPERTIES = new IProperty[]{chProperty, dhProperty, scProperty};
    }

    public FavoriteContactTable_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final Class<FavoriteContactTable> getModelClass() {
        return FavoriteContactTable.class;
    }

    @Override
    public final Property getProperty(String columnName) {
        // quoteIfNeeded wraps a bare name in backticks, so "ch" and "`ch`" both reach the same
        // case; any other name, including a column of another table, throws.
        String quotedName = QueryBuilder.quoteIfNeeded(columnName);
        switch (quotedName) {
            case "`ch`":
                return ch;
            case "`dh`":
                return dh;
            case "`sc`":
                return sc;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, FavoriteContactTable favoriteContactTable) {
        // Only one placeholder is bound, because the delete SQL is "WHERE `ch`=?".
        statement.bindStringOrNull(1, favoriteContactTable.getCh());
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, FavoriteContactTable favoriteContactTable, int i) {
        // i is the offset before the first placeholder; with i = 0 the three values land on
        // placeholders 1, 2 and 3 of the insert SQL.
        statement.bindStringOrNull(i + 1, favoriteContactTable.getCh());
        statement.bindStringOrNull(i + 2, favoriteContactTable.getDh());
        statement.bindStringOrNull(i + 3, favoriteContactTable.getSc());
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, FavoriteContactTable favoriteContactTable) {
        contentValues.put("`ch`", favoriteContactTable.getCh());
        contentValues.put("`dh`", favoriteContactTable.getDh());
        contentValues.put("`sc`", favoriteContactTable.getSc());
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, FavoriteContactTable favoriteContactTable) {
        // Placeholders 1 to 3 are the SET values and 4 is the WHERE key; both use the model's
        // current ch, so an update rewrites ch with the same value it matched on and never moves a
        // row to a new key.
        statement.bindStringOrNull(1, favoriteContactTable.getCh());
        statement.bindStringOrNull(2, favoriteContactTable.getDh());
        statement.bindStringOrNull(3, favoriteContactTable.getSc());
        statement.bindStringOrNull(4, favoriteContactTable.getCh());
    }

    @Override
    public final boolean exists(FavoriteContactTable favoriteContactTable, DatabaseWrapper wrapper) {
        // Counts rows matching the ch clause from getPrimaryConditionClause; DBFlow's save path
        // uses this answer to choose between an update and an insert.
        return SQLite.selectCountOf().from(FavoriteContactTable.class).where(getPrimaryConditionClause(favoriteContactTable)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(FavoriteContactTable favoriteContactTable) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(ch.eq(favoriteContactTable.getCh()));
        return clause;
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, FavoriteContactTable favoriteContactTable) {
        // Each column is read by name; a NULL value, or a column the cursor lacks, leaves the
        // field null.
        favoriteContactTable.setCh(cursor.getStringOrDefault("ch"));
        favoriteContactTable.setDh(cursor.getStringOrDefault("dh"));
        favoriteContactTable.setSc(cursor.getStringOrDefault("sc"));
    }

    @Override
    public final FavoriteContactTable newInstance() {
        return new FavoriteContactTable();
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `FavoriteContactTable`(`ch`,`dh`,`sc`) VALUES (?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS makes the statement harmless when the table is already present; PRIMARY
        // KEY(ch) makes a second insert with the same ch fail.
        return "CREATE TABLE IF NOT EXISTS `FavoriteContactTable`(`ch` TEXT, `dh` TEXT, `sc` TEXT, PRIMARY KEY(`ch`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `FavoriteContactTable` WHERE `ch`=?";
    }

    @Override
    public final String getTableName() {
        return "`FavoriteContactTable`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `FavoriteContactTable` SET `ch`=?,`dh`=?,`sc`=? WHERE `ch`=?";
    }
}
