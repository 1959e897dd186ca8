package com.iqiyi.video.download.recom.db;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.iqiyi.video.download.filedownload.log.DownloadLog;

import java.util.ArrayList;

public class RecomContentProvider extends ContentProvider {
    /**
     * The root code -1 equals UriMatcher.NO_MATCH, so an unregistered URI matches no case in
     * getTableName or insert.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(-1);
    private static String contentBaseUri;
    protected static String authority;
    /**
     * Created on first use by ensureDatabase.
     */
    private RecomDatabase database;

    /**
     * Registers "provider/recom" as code 1; until this runs, no URI matches and every table lookup
     * yields null.
     */
    private static void initAuthority(Context context) {
        authority = getAuthority(context);
        contentBaseUri = "content://" + authority + "/provider";
        uriMatcher.addURI(authority, "provider/recom", 1);
    }

    /**
     * The authority and matcher must be registered before getTableName or insert can match a URI,
     * so initAuthority runs before the database is built with this provider and initialized.
     */
    private void ensureDatabase() {
        if (this.database == null) {
            initAuthority(this.getContext());
            this.database = new RecomDatabase(this, this.getContext());
            this.database.init();
        }

    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        this.ensureDatabase();
        Cursor cursor = null;
        String tableName;
        // An unmatched URI yields a null cursor instead of an exception.
        if ((tableName = this.getTableName(uri)) != null) {
            cursor = this.database.query(tableName, projection, selection, selectionArgs, sortOrder);
        }

        DownloadLog.debug("RecommendController", "query, currentThread: " + Thread.currentThread().getName() + " cursor: " + (cursor != null ? cursor.getCount() : null));
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Values must carry the key column RecomColumns.COLUMNS[0], whose value becomes the selection
     * argument. The returned URI carries the new row id, or the count of updated rows when an
     * existing row was updated; one updated row gives ".../1". An unmatched URI gets -1 appended.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        this.ensureDatabase();
        int match = uriMatcher.match(uri);
        Class<RecomColumns> lockClass = null;
        int updatedRows = 0;
        long rowId = -1L;
        String tableName = null;
        String selection = null;
        String[] selectionArgs = null;
        switch(match) {
        case 1:
            lockClass = RecomColumns.class;
            tableName = "recom";
            selection = RecomColumns.COLUMNS[0] + " = ?";
            // String.valueOf turns a missing key into the text "null", which is then used as the
            // match value.
            selectionArgs = new String[]{String.valueOf(values.get(RecomColumns.COLUMNS[0]))};
        }

        if (lockClass != null) {
            // Holding the class lock makes the update-then-insert pair atomic against other
            // inserts through this method in the same process, so two concurrent inserts of one
            // key cannot both insert.
            synchronized(lockClass) {
                // An existing row with the same key is updated; a new row is inserted only if none was updated.
                updatedRows = this.update(getContentUri(this.getContext(), tableName), values, selection, selectionArgs);
                if (updatedRows == 0) {
                    rowId = this.database.insert(tableName, values);
                }

                DownloadLog.debug("RecommendController", "insert, currentThread: " + Thread.currentThread().getName() + " rowID: " + rowId + " updatedRowId: " + updatedRows);
            }
        } else if (tableName != null) {
            rowId = this.database.insert(tableName, values);
            DownloadLog.debug("RecommendController", "insert, currentThread: " + Thread.currentThread().getName() + " rowID: " + rowId);
        }

        return ContentUris.withAppendedId(uri, rowId == -1L && updatedRows != 0 ? updatedRows : rowId);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        this.ensureDatabase();
        String tableName = this.getTableName(uri);
        int deletedRows = this.database.delete(tableName, selection, selectionArgs);
        DownloadLog.debug("RecommendController", "delete,currentThread:" + Thread.currentThread().getName() + " deletedNum: " + deletedRows);
        return deletedRows;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        this.ensureDatabase();
        String tableName = this.getTableName(uri);
        int updatedRows = this.database.update(tableName, values, selection, selectionArgs);
        DownloadLog.debug("RecommendController", "update,currentThread:" + Thread.currentThread().getName() + " updateNum: " + updatedRows);
        return updatedRows;
    }

    /**
     * All operations run in one database transaction. The results array is passed to each
     * operation while it fills, so later operations can back-reference earlier results by index.
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        this.ensureDatabase();
        int size = operations.size();
        ContentProviderResult[] results = new ContentProviderResult[size];
        this.database.beginTransaction();

        for(int i = 0; i < size; ++i) {
            results[i] = operations.get(i).apply(this, results, i);
        }

        this.database.setTransactionSuccessful();
        this.database.endTransaction();
        return results;
    }

    /**
     * Caches the authority in the shared static field on the first call; later calls return it
     * whatever context they pass.
     */
    public static String getAuthority(Context context) {
        if (authority == null) {
            authority = context.getPackageName() + ".recom";
        }

        return authority;
    }

    public static Uri getContentUri(Context context, String tableName) {
        if (contentBaseUri == null) {
            contentBaseUri = "content://" + getAuthority(context) + "/provider";
        }

        return Uri.parse(contentBaseUri + "/" + tableName);
    }

    /**
     * Code 1 maps to "recom"; any other URI returns null.
     */
    private String getTableName(Uri uri) {
        String tableName = null;
        switch(uriMatcher.match(uri)) {
        case 1:
            tableName = "recom";
        default:
            return tableName;
        }
    }
}
