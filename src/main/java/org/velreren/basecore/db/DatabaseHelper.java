package org.velreren.basecore.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * Runs a table operator's SQL on the database that the provider hands it. A string may hold
 * several statements, each ended by ';': each is run in turn, and a failing one throws.
 */
public class DatabaseHelper {

    private final QiyiContentProvider.DbHelper.Executor executor;

    DatabaseHelper(QiyiContentProvider.DbHelper.Executor executor) {
        this.executor = executor;
    }

    public void execSql(SQLiteDatabase db, String... sqls) {
        for (String sql : sqls) {
            if (sql == null) {
                continue;
            }
            for (String statement : sql.split(";")) {
                if (!statement.trim().isEmpty()) {
                    executor.execSQL(db, statement);
                }
            }
        }
    }
}
