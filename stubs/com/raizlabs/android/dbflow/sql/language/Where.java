package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for DBFlow's Where (see config.FlowManager): builds the SELECT / SELECT COUNT(*) /
 * DELETE statement with "?" placeholders and runs it with the values as bound arguments.
 */
public class Where<TModel> {
    private final Select.Kind kind;
    private final boolean distinct;
    private final IProperty[] properties;
    private final Class<TModel> table;
    private final OperatorGroup operatorGroup = OperatorGroup.clause();
    private int limit = -1;

    Where(Select.Kind kind, boolean distinct, IProperty[] properties, Class<TModel> table) {
        this.kind = kind;
        this.distinct = distinct;
        this.properties = properties;
        this.table = table;
    }

    public Where<TModel> and(SQLOperator condition) {
        operatorGroup.and(condition);
        return this;
    }

    public Where<TModel> limit(int count) {
        limit = count;
        return this;
    }

    private String query(List<String> args, ModelAdapter<TModel> adapter) {
        StringBuilder query = new StringBuilder();
        if (kind == Select.Kind.DELETE) {
            query.append("DELETE");
        } else {
            query.append("SELECT ");
            if (distinct) {
                query.append("DISTINCT ");
            }
            if (kind == Select.Kind.COUNT) {
                query.append("COUNT(*)");
            } else if (properties.length == 0) {
                query.append('*');
            } else {
                for (int i = 0; i < properties.length; i++) {
                    query.append(i > 0 ? "," : "").append(properties[i].getQuery());
                }
            }
        }
        query.append(" FROM ").append(adapter.getTableName());
        if (operatorGroup.size() > 0) {
            query.append(" WHERE ");
            operatorGroup.appendConditions(query, args);
        }
        if (limit >= 0) {
            query.append(" LIMIT ").append(limit);
        }
        return query.toString();
    }

    private FlowCursor cursor(DatabaseWrapper wrapper, ModelAdapter<TModel> adapter) {
        List<String> args = new ArrayList<>();
        String sql = query(args, adapter);
        return wrapper.rawQuery(sql, args.toArray(new String[0]));
    }

    public List<TModel> queryList() {
        ModelAdapter<TModel> adapter = FlowManager.getModelAdapter(table);
        List<TModel> list = new ArrayList<>();
        FlowCursor cursor = cursor(adapter.getDatabaseDefinition().getWritableDatabase(), adapter);
        try {
            while (cursor.moveToNext()) {
                TModel model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                list.add(model);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public TModel querySingle() {
        limit(1);
        List<TModel> list = queryList();
        return list.isEmpty() ? null : list.get(0);
    }

    private long count(DatabaseWrapper wrapper) {
        ModelAdapter<TModel> adapter = FlowManager.getModelAdapter(table);
        FlowCursor cursor = cursor(wrapper, adapter);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public boolean hasData(DatabaseWrapper wrapper) {
        return count(wrapper) > 0;
    }

    public void execute() {
        ModelAdapter<TModel> adapter = FlowManager.getModelAdapter(table);
        List<String> args = new ArrayList<>();
        String sql = query(args, adapter);
        DatabaseWrapper wrapper = adapter.getDatabaseDefinition().getWritableDatabase();
        com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement = wrapper.compileStatement(sql);
        try {
            for (int i = 0; i < args.size(); i++) {
                statement.bindString(i + 1, args.get(i));
            }
            statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }
}
