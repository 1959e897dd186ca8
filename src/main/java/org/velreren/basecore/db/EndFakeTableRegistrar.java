/*
 * Registers a table delegate named "end_fake_tbl" with QiyiContentProvider. The delegate is always
 * enabled but returns no init statements and no update statement, and does nothing on version
 * change or open.
 */
package org.velreren.basecore.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class EndFakeTableRegistrar implements QiyiContentProvider.TableDelegate {

    private Context context;

    public EndFakeTableRegistrar(Context context) {
        this.context = context;
        // Registration happens inside the constructor, so creating an instance is enough to
        // register it; the provider receives this instance.
        QiyiContentProvider.register(context, "end_fake_tbl", this);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public String[] getInitSqls(ContentValues cv) {
        // Returns an empty array rather than null, so the delegate supplies zero creation
        // statements.
        return new String[0];
    }

    @Override
    public String getUpdateSql(ContentValues cv) {
        return null;
    }

    @Override
    public void onVersionChange(SQLiteDatabase db, int oldVersion, int newVersion, QiyiContentProvider.DbHelper.Executor executor) {
    }

    @Override
    public void onOpen(SQLiteDatabase db, QiyiContentProvider.DbHelper.Executor executor) {

    }
}
