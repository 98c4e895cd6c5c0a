/*
 * Maps FileTable objects to the `FileTable` SQLite table for DBFlow, using an integer id that
 * SQLite assigns on insert. There are two insert forms. getInsertStatementQuery leaves id out so
 * the database picks it, while getCompiledStatementQuery includes id. bindToInsertStatement fills
 * the eleven non-id columns at an offset, which lets bindToStatement reuse it after binding id
 * first. The saver from createSingleModelSaver picks the form by whether the model already has an
 * id and passes the new row id to updateAutoIncrement. Update, delete and exists all key on id, so
 * they only reach a row once the model carries its stored id.
 */
package com.zenlator.jtgj.db;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class FileTable_Table extends ModelAdapter<FileTable> {
    public static final IProperty[] ALL_COLUMN_PROPERTIES;
    public static final Property<String> convId;
    public static final Property<String> convType;
    public static final Property<String> createtime;
    public static final Property<String> fileName;
    public static final Property<Long> fileSize;
    public static final Property<String> filetype;
    public static final Property<String> from;
    public static final Property<Integer> id;
    public static final Property<String> localpath;
    public static final Property<String> msgId;
    public static final Property<String> to;
    public static final Property<String> url;

    static {
        Property<Integer> idProperty = new Property<>(FileTable.class, "id");
        id = idProperty;
        Property<String> fileNameProperty = new Property<>(FileTable.class, "fileName");
        fileName = fileNameProperty;
        Property<String> msgIdProperty = new Property<>(FileTable.class, "msgId");
        msgId = msgIdProperty;
        Property<String> convIdProperty = new Property<>(FileTable.class, "convId");
        convId = convIdProperty;
        Property<String> fromProperty = new Property<>(FileTable.class, "from");
        from = fromProperty;
        Property<String> toProperty = new Property<>(FileTable.class, "to");
        to = toProperty;
        Property<String> urlProperty = new Property<>(FileTable.class, "url");
        url = urlProperty;
        Property<String> localpathProperty = new Property<>(FileTable.class, "localpath");
        localpath = localpathProperty;
        Property<String> convTypeProperty = new Property<>(FileTable.class, "convType");
        convType = convTypeProperty;
        Property<String> filetypeProperty = new Property<>(FileTable.class, "filetype");
        filetype = filetypeProperty;
        Property<Long> fileSizeProperty = new Property<>(FileTable.class, "fileSize");
        fileSize = fileSizeProperty;
        Property<String> createtimeProperty = new Property<>(FileTable.class, "createtime");
        createtime = createtimeProperty;
        // id comes first, then the other columns in the same order as the creation SQL and the
        // compiled insert.
        ALL_COLUMN_PROPERTIES = new IProperty[]{idProperty, fileNameProperty, msgIdProperty, convIdProperty, fromProperty, toProperty, urlProperty, localpathProperty, convTypeProperty, filetypeProperty, fileSizeProperty, createtimeProperty};
    }

    public FileTable_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final ModelSaver<FileTable> createSingleModelSaver() {
        // The autoincrement saver checks getAutoIncrementingId: a model with id 0 is inserted
        // through the form without id, so SQLite chooses the key.
        return new AutoIncrementModelSaver<>();
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final Class<FileTable> getModelClass() {
        return FileTable.class;
    }

    @Override
    public final Property getProperty(String columnName) {
        // quoteIfNeeded adds backticks to a bare name, so "fileSize" and "`fileSize`" both match;
        // unknown names throw.
        String quotedName = QueryBuilder.quoteIfNeeded(columnName);
        switch (quotedName) {
            case "`convType`":
                return convType;
            case "`msgId`":
                return msgId;
            case "`from`":
                return from;
            case "`createtime`":
                return createtime;
            case "`id`":
                return id;
            case "`to`":
                return to;
            case "`url`":
                return url;
            case "`localpath`":
                return localpath;
            case "`convId`":
                return convId;
            case "`fileName`":
                return fileName;
            case "`fileSize`":
                return fileSize;
            case "`filetype`":
                return filetype;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final void bindToContentValues(ContentValues contentValues, FileTable fileTable) {
        // id is put first and bindToInsertValues then adds the other eleven columns, so the
        // ContentValues cover all twelve.
        contentValues.put("`id`", Integer.valueOf(fileTable.getId()));
        bindToInsertValues(contentValues, fileTable);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, FileTable fileTable) {
        // Binds id as the single placeholder of "WHERE `id`=?".
        statement.bindLong(1, fileTable.getId());
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, FileTable fileTable, int i) {
        // With i = 0 these fill placeholders 1 to 11 of the insert without id; bindToStatement
        // passes i = 1, so they fill 2 to 12 of the compiled insert, after id at 1.
        statement.bindStringOrNull(i + 1, fileTable.getFileName());
        statement.bindStringOrNull(i + 2, fileTable.getMsgId());
        statement.bindStringOrNull(i + 3, fileTable.getConvId());
        statement.bindStringOrNull(i + 4, fileTable.getFrom());
        statement.bindStringOrNull(i + 5, fileTable.getTo());
        statement.bindStringOrNull(i + 6, fileTable.getUrl());
        statement.bindStringOrNull(i + 7, fileTable.getLocalpath());
        statement.bindStringOrNull(i + 8, fileTable.getConvType());
        statement.bindStringOrNull(i + 9, fileTable.getFiletype());
        // fileSize is a primitive long, so it is bound with bindLong and can never be NULL.
        statement.bindLong(i + 10, fileTable.getFileSize());
        statement.bindStringOrNull(i + 11, fileTable.getCreatetime());
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, FileTable fileTable) {
        contentValues.put("`fileName`", fileTable.getFileName());
        contentValues.put("`msgId`", fileTable.getMsgId());
        contentValues.put("`convId`", fileTable.getConvId());
        contentValues.put("`from`", fileTable.getFrom());
        contentValues.put("`to`", fileTable.getTo());
        contentValues.put("`url`", fileTable.getUrl());
        contentValues.put("`localpath`", fileTable.getLocalpath());
        contentValues.put("`convType`", fileTable.getConvType());
        contentValues.put("`filetype`", fileTable.getFiletype());
        contentValues.put("`fileSize`", Long.valueOf(fileTable.getFileSize()));
        contentValues.put("`createtime`", fileTable.getCreatetime());
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, FileTable fileTable) {
        statement.bindLong(1, fileTable.getId());
        bindToInsertStatement(statement, fileTable, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, FileTable fileTable) {
        // There are 13 placeholders: 1 to 12 are the SET values in column order and 13 is the
        // WHERE id. Both carry the current id, so an update never changes the key.
        statement.bindLong(1, fileTable.getId());
        statement.bindStringOrNull(2, fileTable.getFileName());
        statement.bindStringOrNull(3, fileTable.getMsgId());
        statement.bindStringOrNull(4, fileTable.getConvId());
        statement.bindStringOrNull(5, fileTable.getFrom());
        statement.bindStringOrNull(6, fileTable.getTo());
        statement.bindStringOrNull(7, fileTable.getUrl());
        statement.bindStringOrNull(8, fileTable.getLocalpath());
        statement.bindStringOrNull(9, fileTable.getConvType());
        statement.bindStringOrNull(10, fileTable.getFiletype());
        statement.bindLong(11, fileTable.getFileSize());
        statement.bindStringOrNull(12, fileTable.getCreatetime());
        statement.bindLong(13, fileTable.getId());
    }

    @Override
    public final boolean exists(FileTable fileTable, DatabaseWrapper wrapper) {
        // An id of 0 or less returns false without a query, so a fresh model counts as absent and
        // a save inserts it.
        return fileTable.getId() > 0 && SQLite.selectCountOf().from(FileTable.class).where(getPrimaryConditionClause(fileTable)).hasData(wrapper);
    }

    @Override
    public final Number getAutoIncrementingId(FileTable fileTable) {
        // DBFlow reads this to learn whether an id is already assigned; 0 means it is not.
        return Integer.valueOf(fileTable.getId());
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(FileTable fileTable) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(Integer.valueOf(fileTable.getId())));
        return clause;
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, FileTable fileTable) {
        // getIntOrDefault and getLongOrDefault give 0 for a NULL or missing column; the string
        // getters give null.
        fileTable.setId(cursor.getIntOrDefault("id"));
        fileTable.setFileName(cursor.getStringOrDefault("fileName"));
        fileTable.setMsgId(cursor.getStringOrDefault("msgId"));
        fileTable.setConvId(cursor.getStringOrDefault("convId"));
        fileTable.setFrom(cursor.getStringOrDefault("from"));
        fileTable.setTo(cursor.getStringOrDefault("to"));
        fileTable.setUrl(cursor.getStringOrDefault("url"));
        fileTable.setLocalpath(cursor.getStringOrDefault("localpath"));
        fileTable.setConvType(cursor.getStringOrDefault("convType"));
        fileTable.setFiletype(cursor.getStringOrDefault("filetype"));
        fileTable.setFileSize(cursor.getLongOrDefault("fileSize"));
        fileTable.setCreatetime(cursor.getStringOrDefault("createtime"));
    }

    @Override
    public final FileTable newInstance() {
        return new FileTable();
    }

    @Override
    public final void updateAutoIncrement(FileTable fileTable, Number number) {
        // Stores the row id the insert reported; intValue narrows it to int, so an id above
        // Integer.MAX_VALUE would wrap.
        fileTable.setId(number.intValue());
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `FileTable`(`id`,`fileName`,`msgId`,`convId`,`from`,`to`,`url`,`localpath`,`convType`,`filetype`,`fileSize`,`createtime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // AUTOINCREMENT stops SQLite from reusing the ids of deleted rows. msgId UNIQUE ON
        // CONFLICT FAIL makes an insert or update with a duplicate msgId end in an error.
        return "CREATE TABLE IF NOT EXISTS `FileTable`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `fileName` TEXT, `msgId` TEXT UNIQUE ON CONFLICT FAIL, `convId` TEXT, `from` TEXT, `to` TEXT, `url` TEXT, `localpath` TEXT, `convType` TEXT, `filetype` TEXT, `fileSize` INTEGER, `createtime` TEXT)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `FileTable` WHERE `id`=?";
    }

    @Override
    public final String getInsertStatementQuery() {
        // Eleven placeholders, matching bindToInsertStatement called with offset 0.
        return "INSERT INTO `FileTable`(`fileName`,`msgId`,`convId`,`from`,`to`,`url`,`localpath`,`convType`,`filetype`,`fileSize`,`createtime`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getTableName() {
        return "`FileTable`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // The SET list includes id, so bindToUpdateStatement binds the current id at 1 and again
        // at 13 to keep the key unchanged.
        return "UPDATE `FileTable` SET `id`=?,`fileName`=?,`msgId`=?,`convId`=?,`from`=?,`to`=?,`url`=?,`localpath`=?,`convType`=?,`filetype`=?,`fileSize`=?,`createtime`=? WHERE `id`=?";
    }
}
