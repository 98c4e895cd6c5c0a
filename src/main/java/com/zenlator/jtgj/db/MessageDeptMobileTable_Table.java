package com.zenlator.jtgj.db;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.b;
import com.raizlabs.android.dbflow.sql.language.h0.a;
import com.raizlabs.android.dbflow.sql.language.h0.c_2;
import com.raizlabs.android.dbflow.sql.language.u;
import com.raizlabs.android.dbflow.sql.language.x;
import com.raizlabs.android.dbflow.structure.g_2;
import com.raizlabs.android.dbflow.structure.m.i;
import com.raizlabs.android.dbflow.structure.m.j;

/**
 * Row mapping for the `MessageDeptMobileTable` table. The same sixteen columns appear, always in
 * the same order, in ALL_COLUMN_PROPERTIES, the creation query, the insert and update queries and
 * the bind methods. Adding, removing or reordering a column means changing every one of those
 * places together.
 */
public final class MessageDeptMobileTable_Table extends g_2<MessageDeptMobileTable> {
    
    public static final c_2<String> id =                                                        new c_2<>(MessageDeptMobileTable.class, "id");
    
    public static final c_2<String> tzId =                                                      new c_2<>(MessageDeptMobileTable.class, "tzId");
    
    public static final c_2<String> deptId =                                                    new c_2<>(MessageDeptMobileTable.class, "deptId");
    
    public static final c_2<String> mobile =                                                  new c_2<>(MessageDeptMobileTable.class, "mobile");
    
    public static final c_2<String> xm =                                                  new c_2<>(MessageDeptMobileTable.class, "xm");
    
    public static final c_2<Integer> pick =                                                    new c_2<>(MessageDeptMobileTable.class, "pick");
    
    public static final c_2<Integer> read =                                                       new c_2<>(MessageDeptMobileTable.class, "read");
    
    public static final c_2<Integer> conform =                                                   new c_2<>(MessageDeptMobileTable.class, "conform");
    
    public static final c_2<String> conformRemark =                                             new c_2<>(MessageDeptMobileTable.class, "conformRemark");
    
    public static final c_2<Integer> learntime =                                                  new c_2<>(MessageDeptMobileTable.class, "learntime");
    
    public static final c_2<Integer> clickcount =                                                 new c_2<>(MessageDeptMobileTable.class, "clickcount");
    
    public static final c_2<String> deviceinfo =                                                new c_2<>(MessageDeptMobileTable.class, "deviceinfo");
    
    public static final c_2<String> updater =                                                   new c_2<>(MessageDeptMobileTable.class, "updater");
    
    public static final c_2<String> updateDate =                                                new c_2<>(MessageDeptMobileTable.class, "updateDate");
    
    public static final c_2<String> creator =                                                   new c_2<>(MessageDeptMobileTable.class, "creator");
    
    public static final c_2<String> createDate =                                                new c_2<>(MessageDeptMobileTable.class, "createDate");
    
    /**
     * Same order as the column list in getCompiledStatementQuery, from `id` through `createDate`.
     */
    public static final a[] ALL_COLUMN_PROPERTIES = new a[]{id,tzId,deptId,mobile,xm,pick,read,conform,conformRemark,learntime,clickcount,deviceinfo,updater,updateDate,creator,createDate};

    public MessageDeptMobileTable_Table(b databaseDefinition){
        super(databaseDefinition);
    }

    @Override
    public final Class<MessageDeptMobileTable> getModelClass() {
        return MessageDeptMobileTable.class;
    }

    @Override
    public final String getTableName() {
        return "`MessageDeptMobileTable`";
    }

    @Override
    public final a[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final c_2 getProperty(String columnName) {
        // Every case below is a backtick-quoted name, so the argument goes through this call
        // before the switch. Any name outside the sixteen columns throws IllegalArgumentException.
        columnName = com.raizlabs.android.dbflow.sql.c_2.n1(columnName);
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
            default:
            throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final String getCreationQuery() {
        // Because of IF NOT EXISTS, a table already on the device is left as it is. A column added
        // to this string does not reach existing databases. The key is a single TEXT column, `id`.
        return "CREATE TABLE IF NOT EXISTS `MessageDeptMobileTable`(`id` TEXT, `tzId` TEXT, `deptId` TEXT, `mobile` TEXT, `xm` TEXT, `pick` INTEGER, `read` INTEGER, `conform` INTEGER, `conformRemark` TEXT, `learntime` INTEGER, `clickcount` INTEGER, `deviceinfo` TEXT, `updater` TEXT, `updateDate` TEXT, `creator` TEXT, `createDate` TEXT, PRIMARY KEY(`id`))";
    }

    /**
     * Each position is shifted by start. With start 0 the values fill placeholders 1 to 16 of
     * getCompiledStatementQuery in column order. Every position here must match that column list.
     */
    @Override
    public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.m.g_2 statement, MessageDeptMobileTable model, int start) {
        statement.l(1 + start, model.getId());
        statement.l(2 + start, model.getTzId());
        statement.l(3 + start, model.getDeptId());
        statement.l(4 + start, model.getMobile());
        statement.l(5 + start, model.getXm());
        statement.j(6 + start, model.getPick());
        statement.j(7 + start, model.getRead());
        statement.j(8 + start, model.getConform());
        statement.l(9 + start, model.getConformRemark());
        statement.j(10 + start, model.getLearntime());
        statement.j(11 + start, model.getClickcount());
        statement.l(12 + start, model.getDeviceinfo());
        statement.l(13 + start, model.getUpdater());
        statement.l(14 + start, model.getUpdateDate());
        statement.l(15 + start, model.getCreator());
        statement.l(16 + start, model.getCreateDate());
    }

    @Override
    public final void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.m.g_2 statement, MessageDeptMobileTable model) {
        // Positions 1 to 16 fill the SET list of getUpdateStatementQuery.
        statement.l(1, model.getId());
        statement.l(2, model.getTzId());
        statement.l(3, model.getDeptId());
        statement.l(4, model.getMobile());
        statement.l(5, model.getXm());
        statement.j(6, model.getPick());
        statement.j(7, model.getRead());
        statement.j(8, model.getConform());
        statement.l(9, model.getConformRemark());
        statement.j(10, model.getLearntime());
        statement.j(11, model.getClickcount());
        statement.l(12, model.getDeviceinfo());
        statement.l(13, model.getUpdater());
        statement.l(14, model.getUpdateDate());
        statement.l(15, model.getCreator());
        statement.l(16, model.getCreateDate());
        // Position 17 is the WHERE `id`=? placeholder. It takes the same id as position 1, so an
        // update writes to the row whose id equals the model's current id. It cannot move a row to
        // a new key.
        statement.l(17, model.getId());
    }

    @Override
    public final void bindToInsertValues(ContentValues values, MessageDeptMobileTable model) {
        // Keys are backtick-quoted, matching the quoted column names in the queries.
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
    public final void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.m.g_2 statement, MessageDeptMobileTable model) {
        // Binds the one placeholder of getDeleteStatementQuery, so a delete matches on `id` alone.
        statement.l(1, model.getId());
    }

    @Override
    public final boolean exists(MessageDeptMobileTable model, i wrapper) {
        // Existence is decided by the primary-key clause only. Every other column is ignored.
        return x.j().F(MessageDeptMobileTable.class).g1(getPrimaryConditionClause(model)).z(wrapper);
    }

    @Override
    public final u getPrimaryConditionClause(MessageDeptMobileTable model) {
        u clause = u.j1();
            // `id` is the only primary-key column, so this clause matches at most one row.
            clause.g1(id.H(model.getId()));
        return clause;
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Seventeen placeholders: sixteen in SET and one in WHERE. bindToUpdateStatement fills all
        // seventeen.
        return "UPDATE `MessageDeptMobileTable` SET `id`=?,`tzId`=?,`deptId`=?,`mobile`=?,`xm`=?,`pick`=?,`read`=?,`conform`=?,`conformRemark`=?,`learntime`=?,`clickcount`=?,`deviceinfo`=?,`updater`=?,`updateDate`=?,`creator`=?,`createDate`=? WHERE `id`=?";
    }

    @Override
    public final void loadFromCursor(j cursor, MessageDeptMobileTable model) {
        // Columns are read by plain, unquoted name rather than by position, so the order of these
        // calls does not depend on the column order of the result.
        model.setId(cursor.k0("id"));
        model.setTzId(cursor.k0("tzId"));
        model.setDeptId(cursor.k0("deptId"));
        model.setMobile(cursor.k0("mobile"));
        model.setXm(cursor.k0("xm"));
        model.setPick(cursor.S("pick"));
        model.setRead(cursor.S("read"));
        model.setConform(cursor.S("conform"));
        model.setConformRemark(cursor.k0("conformRemark"));
        model.setLearntime(cursor.S("learntime"));
        model.setClickcount(cursor.S("clickcount"));
        model.setDeviceinfo(cursor.k0("deviceinfo"));
        model.setUpdater(cursor.k0("updater"));
        model.setUpdateDate(cursor.k0("updateDate"));
        model.setCreator(cursor.k0("creator"));
        model.setCreateDate(cursor.k0("createDate"));
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `MessageDeptMobileTable` WHERE `id`=?";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Sixteen placeholders, filled in this column order by bindToInsertStatement.
        return "INSERT INTO `MessageDeptMobileTable`(`id`,`tzId`,`deptId`,`mobile`,`xm`,`pick`,`read`,`conform`,`conformRemark`,`learntime`,`clickcount`,`deviceinfo`,`updater`,`updateDate`,`creator`,`createDate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final MessageDeptMobileTable newInstance() {
        return new MessageDeptMobileTable();
    }
}
