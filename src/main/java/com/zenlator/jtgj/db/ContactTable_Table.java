/*
 * Maps ContactTable objects to and from a SQLite table of 27 TEXT columns for DBFlow's
 * ModelAdapter. Static Property objects name each column for building queries.
 * ALL_COLUMN_PROPERTIES lists them in the same order as the creation, insert and update SQL and
 * the bind methods. Writes go through the bindTo* methods, which copy getter values into statement
 * placeholders or ContentValues. Reads go through loadFromCursor, which copies named cursor
 * columns back through setters. The id column is the primary key, so delete, update, exists and
 * getPrimaryConditionClause all find a row by id alone.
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

public final class ContactTable_Table extends ModelAdapter<ContactTable> {
  /**
   * Primary-key column, and the only column used to pick out a single row in the delete, update
   * and exists paths below.
   */
  public static final Property<String> id = new Property<String>(ContactTable.class, "id");

  public static final Property<String> letter = new Property<String>(ContactTable.class, "letter");

  public static final Property<String> head = new Property<String>(ContactTable.class, "head");

  public static final Property<String> userId = new Property<String>(ContactTable.class, "userId");

  public static final Property<String> jgbm = new Property<String>(ContactTable.class, "jgbm");

  public static final Property<String> jtbm = new Property<String>(ContactTable.class, "jtbm");

  public static final Property<String> jtmc = new Property<String>(ContactTable.class, "jtmc");

  public static final Property<String> dh = new Property<String>(ContactTable.class, "dh");

  public static final Property<String> qy = new Property<String>(ContactTable.class, "qy");

  public static final Property<String> bmmc = new Property<String>(ContactTable.class, "bmmc");

  public static final Property<String> deptId = new Property<String>(ContactTable.class, "deptId");

  public static final Property<String> xm = new Property<String>(ContactTable.class, "xm");

  public static final Property<String> ch = new Property<String>(ContactTable.class, "ch");

  public static final Property<String> zj = new Property<String>(ContactTable.class, "zj");

  public static final Property<String> zw = new Property<String>(ContactTable.class, "zw");

  public static final Property<String> cjgx = new Property<String>(ContactTable.class, "cjgx");

  public static final Property<String> bz = new Property<String>(ContactTable.class, "bz");

  public static final Property<String> czy = new Property<String>(ContactTable.class, "czy");

  public static final Property<String> ywrq = new Property<String>(ContactTable.class, "ywrq");

  public static final Property<String> qp = new Property<String>(ContactTable.class, "qp");

  public static final Property<String> jp = new Property<String>(ContactTable.class, "jp");

  public static final Property<String> orgcode = new Property<String>(ContactTable.class, "orgcode");

  public static final Property<String> creator = new Property<String>(ContactTable.class, "creator");

  public static final Property<String> createDate = new Property<String>(ContactTable.class, "createDate");

  public static final Property<String> updater = new Property<String>(ContactTable.class, "updater");

  public static final Property<String> updateDate = new Property<String>(ContactTable.class, "updateDate");

  public static final Property<String> qx = new Property<String>(ContactTable.class, "qx");

  /**
   * This order must match the column order in getCreationQuery, getCompiledStatementQuery and both
   * statement bind methods. A column added in one place but not the others shifts every later
   * placeholder index and puts values into the wrong columns.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,letter,head,userId,jgbm,jtbm,jtmc,dh,qy,bmmc,deptId,xm,ch,zj,zw,cjgx,bz,czy,ywrq,qp,jp,orgcode,creator,createDate,updater,updateDate,qx};

  /**
   * The database definition is passed straight to ModelAdapter, which ties this adapter to that
   * database.
   */
  public ContactTable_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }


  @Override
  public final Class<ContactTable> getModelClass() {
    return ContactTable.class;
  }

  @Override
  public final String getTableName() {
    // Backticks quote the name so SQL receives it exactly as written.
    return "`ContactTable`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final Property getProperty(String columnName) {
    // Normalizes the input so both "id" and "`id`" reach the same case below, since every case
    // label is in backtick-quoted form.
    columnName = com.raizlabs.android.dbflow.sql.QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`letter`": {
        return letter;
      }
      case "`head`": {
        return head;
      }
      case "`userId`": {
        return userId;
      }
      case "`jgbm`": {
        return jgbm;
      }
      case "`jtbm`": {
        return jtbm;
      }
      case "`jtmc`": {
        return jtmc;
      }
      case "`dh`": {
        return dh;
      }
      case "`qy`": {
        return qy;
      }
      case "`bmmc`": {
        return bmmc;
      }
      case "`deptId`": {
        return deptId;
      }
      case "`xm`": {
        return xm;
      }
      case "`ch`": {
        return ch;
      }
      case "`zj`": {
        return zj;
      }
      case "`zw`": {
        return zw;
      }
      case "`cjgx`": {
        return cjgx;
      }
      case "`bz`": {
        return bz;
      }
      case "`czy`": {
        return czy;
      }
      case "`ywrq`": {
        return ywrq;
      }
      case "`qp`": {
        return qp;
      }
      case "`jp`": {
        return jp;
      }
      case "`orgcode`": {
        return orgcode;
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
      case "`qx`": {
        return qx;
      }
      // A name from another table fails here instead of returning null. For example, "pid" belongs
      // only to DeptTable and throws.
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Has 27 placeholders, one per column in ALL_COLUMN_PROPERTIES order. bindToInsertStatement
    // fills them as start+1 through start+27.
    return "INSERT INTO `ContactTable`(`id`,`letter`,`head`,`userId`,`jgbm`,`jtbm`,`jtmc`,`dh`,`qy`,`bmmc`,`deptId`,`xm`,`ch`,`zj`,`zw`,`cjgx`,`bz`,`czy`,`ywrq`,`qp`,`jp`,`orgcode`,`creator`,`createDate`,`updater`,`updateDate`,`qx`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes this a no-op when the table already exists, so a column added here does
    // not reach an already created database through this statement. Every column is TEXT, matching
    // the String getters and setters used below.
    return "CREATE TABLE IF NOT EXISTS `ContactTable`(`id` TEXT, `letter` TEXT, `head` TEXT, `userId` TEXT, `jgbm` TEXT, `jtbm` TEXT, `jtmc` TEXT, `dh` TEXT, `qy` TEXT, `bmmc` TEXT, `deptId` TEXT, `xm` TEXT, `ch` TEXT, `zj` TEXT, `zw` TEXT, `cjgx` TEXT, `bz` TEXT, `czy` TEXT, `ywrq` TEXT, `qp` TEXT, `jp` TEXT, `orgcode` TEXT, `creator` TEXT, `createDate` TEXT, `updater` TEXT, `updateDate` TEXT, `qx` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // Its single placeholder is filled by bindToDeleteStatement with the model's id.
    return "DELETE FROM `ContactTable` WHERE `id`=?";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Has 28 placeholders: 1 to 27 set every column including id, and 28 is the WHERE key. Both id
    // slots receive the model's current id, so the row keeps its key. If a model's id is changed
    // before updating, the update targets the row holding the new id, not the old one.
    return "UPDATE `ContactTable` SET `id`=?,`letter`=?,`head`=?,`userId`=?,`jgbm`=?,`jtbm`=?,`jtmc`=?,`dh`=?,`qy`=?,`bmmc`=?,`deptId`=?,`xm`=?,`ch`=?,`zj`=?,`zw`=?,`cjgx`=?,`bz`=?,`czy`=?,`ywrq`=?,`qp`=?,`jp`=?,`orgcode`=?,`creator`=?,`createDate`=?,`updater`=?,`updateDate`=?,`qx`=? WHERE `id`=?";
  }

  @Override
  public final void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, ContactTable model) {
    // Index 1 is the only placeholder in the delete query.
    statement.bindStringOrNull(1, model.getId());
  }

  @Override
  public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, ContactTable model, int start) {
    // start offsets every index, so with start 0 the values fill ?1 through ?27. A caller that has
    // already used earlier placeholders passes their count instead. A null getter value is bound
    // as SQL NULL.
    statement.bindStringOrNull(start + 1, model.getId());
    statement.bindStringOrNull(start + 2, model.getLetter());
    statement.bindStringOrNull(start + 3, model.getHead());
    statement.bindStringOrNull(start + 4, model.getUserId());
    statement.bindStringOrNull(start + 5, model.getJgbm());
    statement.bindStringOrNull(start + 6, model.getJtbm());
    statement.bindStringOrNull(start + 7, model.getJtmc());
    statement.bindStringOrNull(start + 8, model.getDh());
    statement.bindStringOrNull(start + 9, model.getQy());
    statement.bindStringOrNull(start + 10, model.getBmmc());
    statement.bindStringOrNull(start + 11, model.getDeptId());
    statement.bindStringOrNull(start + 12, model.getXm());
    statement.bindStringOrNull(start + 13, model.getCh());
    statement.bindStringOrNull(start + 14, model.getZj());
    statement.bindStringOrNull(start + 15, model.getZw());
    statement.bindStringOrNull(start + 16, model.getCjgx());
    statement.bindStringOrNull(start + 17, model.getBz());
    statement.bindStringOrNull(start + 18, model.getCzy());
    statement.bindStringOrNull(start + 19, model.getYwrq());
    statement.bindStringOrNull(start + 20, model.getQp());
    statement.bindStringOrNull(start + 21, model.getJp());
    statement.bindStringOrNull(start + 22, model.getOrgcode());
    statement.bindStringOrNull(start + 23, model.getCreator());
    statement.bindStringOrNull(start + 24, model.getCreateDate());
    statement.bindStringOrNull(start + 25, model.getUpdater());
    statement.bindStringOrNull(start + 26, model.getUpdateDate());
    statement.bindStringOrNull(start + 27, model.getQx());
  }

  @Override
  public final void bindToInsertValues(ContentValues values, ContactTable model) {
    // Keys are backtick-quoted column names, in the same form the SQL strings use. A null getter
    // value goes in as a null entry rather than being skipped.
    values.put("`id`", model.getId());
    values.put("`letter`", model.getLetter());
    values.put("`head`", model.getHead());
    values.put("`userId`", model.getUserId());
    values.put("`jgbm`", model.getJgbm());
    values.put("`jtbm`", model.getJtbm());
    values.put("`jtmc`", model.getJtmc());
    values.put("`dh`", model.getDh());
    values.put("`qy`", model.getQy());
    values.put("`bmmc`", model.getBmmc());
    values.put("`deptId`", model.getDeptId());
    values.put("`xm`", model.getXm());
    values.put("`ch`", model.getCh());
    values.put("`zj`", model.getZj());
    values.put("`zw`", model.getZw());
    values.put("`cjgx`", model.getCjgx());
    values.put("`bz`", model.getBz());
    values.put("`czy`", model.getCzy());
    values.put("`ywrq`", model.getYwrq());
    values.put("`qp`", model.getQp());
    values.put("`jp`", model.getJp());
    values.put("`orgcode`", model.getOrgcode());
    values.put("`creator`", model.getCreator());
    values.put("`createDate`", model.getCreateDate());
    values.put("`updater`", model.getUpdater());
    values.put("`updateDate`", model.getUpdateDate());
    values.put("`qx`", model.getQx());
  }

  @Override
  public final void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, ContactTable model) {
    // Unlike the insert binding, these are fixed indexes 1 to 27 following the SET list order,
    // with no start offset.
    statement.bindStringOrNull(1, model.getId());
    statement.bindStringOrNull(2, model.getLetter());
    statement.bindStringOrNull(3, model.getHead());
    statement.bindStringOrNull(4, model.getUserId());
    statement.bindStringOrNull(5, model.getJgbm());
    statement.bindStringOrNull(6, model.getJtbm());
    statement.bindStringOrNull(7, model.getJtmc());
    statement.bindStringOrNull(8, model.getDh());
    statement.bindStringOrNull(9, model.getQy());
    statement.bindStringOrNull(10, model.getBmmc());
    statement.bindStringOrNull(11, model.getDeptId());
    statement.bindStringOrNull(12, model.getXm());
    statement.bindStringOrNull(13, model.getCh());
    statement.bindStringOrNull(14, model.getZj());
    statement.bindStringOrNull(15, model.getZw());
    statement.bindStringOrNull(16, model.getCjgx());
    statement.bindStringOrNull(17, model.getBz());
    statement.bindStringOrNull(18, model.getCzy());
    statement.bindStringOrNull(19, model.getYwrq());
    statement.bindStringOrNull(20, model.getQp());
    statement.bindStringOrNull(21, model.getJp());
    statement.bindStringOrNull(22, model.getOrgcode());
    statement.bindStringOrNull(23, model.getCreator());
    statement.bindStringOrNull(24, model.getCreateDate());
    statement.bindStringOrNull(25, model.getUpdater());
    statement.bindStringOrNull(26, model.getUpdateDate());
    statement.bindStringOrNull(27, model.getQx());
    // Fills the WHERE `id`=? slot. Left unbound it would be NULL in SQLite, and `id`=NULL matches
    // no row.
    statement.bindStringOrNull(28, model.getId());
  }

  @Override
  public final boolean exists(ContactTable model, DatabaseWrapper wrapper) {
    // Runs a COUNT query filtered by getPrimaryConditionClause, so the result depends only on the
    // model's id, not on its other fields.
    return SQLite.selectCountOf().from(ContactTable.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(ContactTable model) {
    // Only id goes into the clause, matching PRIMARY KEY(`id`) in the creation query.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, ContactTable model) {
    // Each column is read by name, so its position in the cursor does not matter. A column missing
    // from the cursor or NULL in it yields the cursor's default instead of failing.
    model.setId(cursor.getStringOrDefault("id"));
    model.setLetter(cursor.getStringOrDefault("letter"));
    model.setHead(cursor.getStringOrDefault("head"));
    model.setUserId(cursor.getStringOrDefault("userId"));
    model.setJgbm(cursor.getStringOrDefault("jgbm"));
    model.setJtbm(cursor.getStringOrDefault("jtbm"));
    model.setJtmc(cursor.getStringOrDefault("jtmc"));
    model.setDh(cursor.getStringOrDefault("dh"));
    model.setQy(cursor.getStringOrDefault("qy"));
    model.setBmmc(cursor.getStringOrDefault("bmmc"));
    model.setDeptId(cursor.getStringOrDefault("deptId"));
    model.setXm(cursor.getStringOrDefault("xm"));
    model.setCh(cursor.getStringOrDefault("ch"));
    model.setZj(cursor.getStringOrDefault("zj"));
    model.setZw(cursor.getStringOrDefault("zw"));
    model.setCjgx(cursor.getStringOrDefault("cjgx"));
    model.setBz(cursor.getStringOrDefault("bz"));
    model.setCzy(cursor.getStringOrDefault("czy"));
    model.setYwrq(cursor.getStringOrDefault("ywrq"));
    model.setQp(cursor.getStringOrDefault("qp"));
    model.setJp(cursor.getStringOrDefault("jp"));
    model.setOrgcode(cursor.getStringOrDefault("orgcode"));
    model.setCreator(cursor.getStringOrDefault("creator"));
    model.setCreateDate(cursor.getStringOrDefault("createDate"));
    model.setUpdater(cursor.getStringOrDefault("updater"));
    model.setUpdateDate(cursor.getStringOrDefault("updateDate"));
    model.setQx(cursor.getStringOrDefault("qx"));
  }

  @Override
  public final ContactTable newInstance() {
    // Creates the empty object that loadFromCursor then fills.
    return new ContactTable();
  }
}
