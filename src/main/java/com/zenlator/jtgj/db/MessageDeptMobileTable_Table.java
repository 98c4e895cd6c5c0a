/*
 * Maps MessageDeptMobileTable objects to and from the `MessageDeptMobileTable` SQLite table as a
 * DBFlow ModelAdapter. The static Property constants name the sixteen columns for building
 * queries, and ALL_COLUMN_PROPERTIES lists them in the same order as the CREATE, INSERT and UPDATE
 * SQL strings. Writes bind model getters to the `?` placeholders of those fixed strings by
 * position, and loadFromCursor copies a result row back through the setters. Rows are identified
 * by `id` alone, so update, delete and exists all match on that single column. Because every
 * binder relies on position, any change to a column has to be made in the same place in each SQL
 * string and each bind method.
 */
package com.zenlator.jtgj.db;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class MessageDeptMobileTable_Table extends ModelAdapter<MessageDeptMobileTable> {
    
    /**
     * Each Property pairs the model class with a column name, so queries such as id.eq(...) in
     * getPrimaryConditionClause produce a column reference that belongs to this table.
     */
    public static final Property<String> id =                                                        new Property<>(MessageDeptMobileTable.class, "id");
    
    public static final Property<String> tzId =                                                      new Property<>(MessageDeptMobileTable.class, "tzId");
    
    public static final Property<String> deptId =                                                    new Property<>(MessageDeptMobileTable.class, "deptId");
    
    public static final Property<String> mobile =                                                  new Property<>(MessageDeptMobileTable.class, "mobile");
    
    public static final Property<String> xm =                                                  new Property<>(MessageDeptMobileTable.class, "xm");
    
    public static final Property<Integer> pick =                                                    new Property<>(MessageDeptMobileTable.class, "pick");
    
    public static final Property<Integer> read =                                                       new Property<>(MessageDeptMobileTable.class, "read");
    
    public static final Property<Integer> conform =                                                   new Property<>(MessageDeptMobileTable.class, "conform");
    
    public static final Property<String> conformRemark =                                             new Property<>(MessageDeptMobileTable.class, "conformRemark");
    
    public static final Property<Integer> learntime =                                                  new Property<>(MessageDeptMobileTable.class, "learntime");
    
    public static final Property<Integer> clickcount =                                                 new Property<>(MessageDeptMobileTable.class, "clickcount");
    
    public static final Property<String> deviceinfo =                                                new Property<>(MessageDeptMobileTable.class, "deviceinfo");
    
    public static final Property<String> updater =                                                   new Property<>(MessageDeptMobileTable.class, "updater");
    
    public static final Property<String> updateDate =                                                new Property<>(MessageDeptMobileTable.class, "updateDate");
    
    public static final Property<String> creator =                                                   new Property<>(MessageDeptMobileTable.class, "creator");
    
    public static final Property<String> createDate =                                                new Property<>(MessageDeptMobileTable.class, "createDate");
    
    /**
     * Order matters here: it follows the column order of the CREATE, INSERT and UPDATE statements
     * below, so adding or moving a column means changing all of them together.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,tzId,deptId,mobile,xm,pick,read,conform,conformRemark,learntime,clickcount,deviceinfo,updater,updateDate,creator,createDate};

    /**
     * The DatabaseDefinition is passed straight to ModelAdapter, which owns the database link;
     * this class adds no state of its own.
     */
    public MessageDeptMobileTable_Table(DatabaseDefinition databaseDefinition){
        super(databaseDefinition);
    }

    @Override
    public final Class<MessageDeptMobileTable> getModelClass() {
        return MessageDeptMobileTable.class;
    }

    @Override
    public final String getTableName() {
        // The name is returned already backquoted, matching the form used in the hand-written SQL
        // strings in this class.
        return "`MessageDeptMobileTable`";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Property getProperty(String columnName) {
        // Quoting first lets callers pass either `id` or id; both become "`id`" and hit the same
        // case, because every case label is written in backquoted form.
        columnName = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`id`":
            return id;
            case "`tzId`":
            return tzId;
            case "`deptId`":
            return deptId;
            case "`mobile`":
            return mobile;
            case "`xm`":
            return xm;
            case "`pick`":
            return pick;
            case "`read`":
            return read;
            case "`conform`":
            return conform;
            case "`conformRemark`":
            return conformRemark;
            case "`learntime`":
            return learntime;
            case "`clickcount`":
            return clickcount;
            case "`deviceinfo`":
            return deviceinfo;
            case "`updater`":
            return updater;
            case "`updateDate`":
            return updateDate;
            case "`creator`":
            return creator;
            case "`createDate`":
            return createDate;
            // A name that is not one of the sixteen columns, including a name meant for another
            // table, ends up here and throws instead of returning null.
            default:
            throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final String getCreationQuery() {
        // `id` is the only primary key and is declared TEXT, so rows are keyed by a string, and
        // the IF NOT EXISTS clause means that running this on an existing table changes nothing.
        return "CREATE TABLE IF NOT EXISTS `MessageDeptMobileTable`(`id` TEXT, `tzId` TEXT, `deptId` TEXT, `mobile` TEXT, `xm` TEXT, `pick` INTEGER, `read` INTEGER, `conform` INTEGER, `conformRemark` TEXT, `learntime` INTEGER, `clickcount` INTEGER, `deviceinfo` TEXT, `updater` TEXT, `updateDate` TEXT, `creator` TEXT, `createDate` TEXT, PRIMARY KEY(`id`))";
    }

    @Override
    public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, MessageDeptMobileTable model, int start) {
        statement.bindStringOrNull(1 + start, model.getId());
        statement.bindStringOrNull(2 + start, model.getTzId());
        statement.bindStringOrNull(3 + start, model.getDeptId());
        statement.bindStringOrNull(4 + start, model.getMobile());
        statement.bindStringOrNull(5 + start, model.getXm());
        // The int getters widen to long for bindLong, so these five columns are never bound as
        // null, whereas the String columns pass through bindStringOrNull and may be null.
        statement.bindLong(6 + start, model.getPick());
        statement.bindLong(7 + start, model.getRead());
        statement.bindLong(8 + start, model.getConform());
        statement.bindStringOrNull(9 + start, model.getConformRemark());
        statement.bindLong(10 + start, model.getLearntime());
        statement.bindLong(11 + start, model.getClickcount());
        statement.bindStringOrNull(12 + start, model.getDeviceinfo());
        statement.bindStringOrNull(13 + start, model.getUpdater());
        statement.bindStringOrNull(14 + start, model.getUpdateDate());
        statement.bindStringOrNull(15 + start, model.getCreator());
        statement.bindStringOrNull(16 + start, model.getCreateDate());
    }

    @Override
    public final void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, MessageDeptMobileTable model) {
        statement.bindStringOrNull(1, model.getId());
        statement.bindStringOrNull(2, model.getTzId());
        statement.bindStringOrNull(3, model.getDeptId());
        statement.bindStringOrNull(4, model.getMobile());
        statement.bindStringOrNull(5, model.getXm());
        statement.bindLong(6, model.getPick());
        statement.bindLong(7, model.getRead());
        statement.bindLong(8, model.getConform());
        statement.bindStringOrNull(9, model.getConformRemark());
        statement.bindLong(10, model.getLearntime());
        statement.bindLong(11, model.getClickcount());
        statement.bindStringOrNull(12, model.getDeviceinfo());
        statement.bindStringOrNull(13, model.getUpdater());
        statement.bindStringOrNull(14, model.getUpdateDate());
        statement.bindStringOrNull(15, model.getCreator());
        statement.bindStringOrNull(16, model.getCreateDate());
        // This second binding of the id is needed because the WHERE placeholder comes after the 16
        // SET placeholders; leaving it out would leave the WHERE parameter unbound.
        statement.bindStringOrNull(17, model.getId());
    }

    @Override
    public final void bindToInsertValues(ContentValues values, MessageDeptMobileTable model) {
        values.put("`id`", model.getId());
        values.put("`tzId`", model.getTzId());
        values.put("`deptId`", model.getDeptId());
        values.put("`mobile`", model.getMobile());
        values.put("`xm`", model.getXm());
        values.put("`pick`", model.getPick());
        values.put("`read`", model.getRead());
        values.put("`conform`", model.getConform());
        values.put("`conformRemark`", model.getConformRemark());
        values.put("`learntime`", model.getLearntime());
        values.put("`clickcount`", model.getClickcount());
        values.put("`deviceinfo`", model.getDeviceinfo());
        values.put("`updater`", model.getUpdater());
        values.put("`updateDate`", model.getUpdateDate());
        values.put("`creator`", model.getCreator());
        values.put("`createDate`", model.getCreateDate());
    }

    @Override
    public final void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, MessageDeptMobileTable model) {
        // There is a single placeholder because getDeleteStatementQuery matches only on `id`.
        statement.bindStringOrNull(1, model.getId());
    }

    @Override
    public final boolean exists(MessageDeptMobileTable model, DatabaseWrapper wrapper) {
        // Counts the rows whose `id` equals the model's id and reports whether the count has data;
        // no other field affects the result.
        return SQLite.selectCountOf().from(MessageDeptMobileTable.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(MessageDeptMobileTable model) {
        // The clause holds a single AND term on `id`, matching the key declared in
        // getCreationQuery.
        OperatorGroup clause = OperatorGroup.clause();
            clause.and(id.eq(model.getId()));
        return clause;
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `MessageDeptMobileTable` SET `id`=?,`tzId`=?,`deptId`=?,`mobile`=?,`xm`=?,`pick`=?,`read`=?,`conform`=?,`conformRemark`=?,`learntime`=?,`clickcount`=?,`deviceinfo`=?,`updater`=?,`updateDate`=?,`creator`=?,`createDate`=? WHERE `id`=?";
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, MessageDeptMobileTable model) {
        // Columns are looked up by name rather than by index, so the column order of the cursor
        // does not matter; a column that is missing or null gives the accessor's default value
        // rather than an exception.
        model.setId(cursor.getStringOrDefault("id"));
        model.setTzId(cursor.getStringOrDefault("tzId"));
        model.setDeptId(cursor.getStringOrDefault("deptId"));
        model.setMobile(cursor.getStringOrDefault("mobile"));
        model.setXm(cursor.getStringOrDefault("xm"));
        // The int columns are read with getIntOrDefault to match the int setters of the model.
        model.setPick(cursor.getIntOrDefault("pick"));
        model.setRead(cursor.getIntOrDefault("read"));
        model.setConform(cursor.getIntOrDefault("conform"));
        model.setConformRemark(cursor.getStringOrDefault("conformRemark"));
        model.setLearntime(cursor.getIntOrDefault("learntime"));
        model.setClickcount(cursor.getIntOrDefault("clickcount"));
        model.setDeviceinfo(cursor.getStringOrDefault("deviceinfo"));
        model.setUpdater(cursor.getStringOrDefault("updater"));
        model.setUpdateDate(cursor.getStringOrDefault("updateDate"));
        model.setCreator(cursor.getStringOrDefault("creator"));
        model.setCreateDate(cursor.getStringOrDefault("createDate"));
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `MessageDeptMobileTable` WHERE `id`=?";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `MessageDeptMobileTable`(`id`,`tzId`,`deptId`,`mobile`,`xm`,`pick`,`read`,`conform`,`conformRemark`,`learntime`,`clickcount`,`deviceinfo`,`updater`,`updateDate`,`creator`,`createDate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final MessageDeptMobileTable newInstance() {
        return new MessageDeptMobileTable();
    }
}
