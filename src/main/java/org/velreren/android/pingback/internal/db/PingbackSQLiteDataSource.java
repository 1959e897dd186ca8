/*
 * Stores Pingback objects in the "pingback_storage" table through a ContentResolver, using the
 * inherited context, uri and enabled fields. Each row keeps a few filterable columns (uuid, state,
 * type, target_timestamp, create_at) next to an "object" blob holding the whole serialized
 * Pingback. Reads deserialize the blob, then overwrite id, state and possibly the timing policy
 * from the columns, so the columns win over the blob. Most operations return 0, an empty list or
 * nothing when enabled is false, and provider failures are reported and logged rather than thrown.
 * Rows whose blob deserializes to null are gathered by uuid during a query and deleted after the
 * cursor is closed.
 */
package org.velreren.android.pingback.internal.db;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import config.PingbackConfig;
import log.android.LogFacade;
import org.velreren.android.pingback.Pingback;
import storage.PingbackStorage;
import report.ErrorLogger;
import serialization.PingbackSerializer;

public class PingbackSQLiteDataSource
        extends PingbackStorageBase
        implements PingbackStorage {

    private static final String TAG = "PingbackManager.PingbackSQLiteDataSource";

    /**
     * Columns read back by every query; create_at is not among them, so readers get the creation
     * time from the deserialized blob instead.
     */
    private static final String[] projection = {
            "_id",
            "uuid",
            "state",
            "type",
            "target_timestamp",
            "object"
    };

    public PingbackSQLiteDataSource(Context context) {
        super(context);
    }

    /**
     * The same table name is also written literally in countByTypeAndState and countUncreated, so
     * a rename must change all three places.
     */
    @Override
    protected String getTableName() {
        return "pingback_storage";
    }

    /**
     * Returns 0 when given null or when storage is disabled, and -1 when the insert throws, the
     * provider returns no uri, or the uri does not end in a numeric id; otherwise it returns the
     * new row id.
     */
    @Override
    public long insert(Pingback p) {
        if (p == null) {
            return 0;
        }

        if (!enabled) {
            return 0;
        }

        Uri uri = null;
        ContentResolver cr = context.getContentResolver();
        // For a Pingback that isFromDb, the values carry its existing _id, so the insert reuses
        // that row id.
        ContentValues cv = toContentValues(p);
        try {
            uri = cr.insert(this.uri, cv);
        } catch (SQLException | IllegalArgumentException ex) {
            reportFailure(ex, "PM_db_insert_failure", String.valueOf(p));
        } catch (RuntimeException | ExceptionInInitializerError ex) {
            ErrorLogger.report(TAG, ex);
            LogFacade.logThrowable(TAG, ex);
        }

        long id = -1L;
        if (uri != null) {
            id = parseId(uri);
            LogFacade.debug(TAG, "Pingback inserted with id: ", id);
        }

        return id;
    }

    /**
     * Builds one insert operation per Pingback and applies them all in a single applyBatch call on
     * the provider authority. If the batch throws, results stay null and 0 is returned.
     */
    @Override
    public int insertAll(List<Pingback> pingbacks) {
        if (!enabled) {
            return 0;
        }

        ContentResolver cr = context.getContentResolver();

        int n = 0;
        if (pingbacks != null && !pingbacks.isEmpty()) {
            ArrayList<ContentProviderOperation> operations = new ArrayList<>(pingbacks.size());
            for (Pingback p : pingbacks) {
                operations.add(
                        ContentProviderOperation.newInsert(uri)
                                .withValues(toContentValues(p))
                                .build());
            }

            ContentProviderResult[] results = null;
            try {
                results = cr.applyBatch(PingbackContentProvider.AUTHORITY, operations);
            } catch (SQLException | IllegalArgumentException | RemoteException | OperationApplicationException ex) {
                reportFailure(ex, "PM_db_insert_multiple_failure", pingbacks);
            } catch (RuntimeException | ExceptionInInitializerError ex) {
                ErrorLogger.report(TAG, ex);
                LogFacade.logThrowable(TAG, ex);
            }

            if (results != null) {
                for (ContentProviderResult r : results) {
                    // parseId yields -1 for a null or non-numeric result uri, so only rows that
                    // got a real id are counted; results ending in /5, /6 and a null uri give n =
                    // 2.
                    if (parseId(r.uri) >= 0) {
                        ++n;
                    }
                }
            }
        }

        return n;
    }

    @Override
    public List<Pingback> queryPingbacks(int type, int limit) {
        // A targetTime of 0 adds no time filter, so this returns state-0 rows of the given type,
        // newest _id first.
        return queryPingbacks(type, limit, 0L, 0);
    }

    @Override
    public List<Pingback> queryByTime(int type, int limit, long targetTime) {
        return queryPingbacks(type, limit, targetTime, 0);
    }

    @Override
    public List<Pingback> getReadyPingbacks(long targetTime) {
        // Integer.MAX_VALUE is positive, so queryPingbacks still appends "LIMIT 2147483647", which
        // returns every matching row; rows are only filtered by time when targetTime > 0.
        return queryPingbacks(0, Integer.MAX_VALUE, targetTime, 0);
    }

    /**
     * Unlike queryPingbacks, this applies no state filter: it returns rows of any non-zero type,
     * plus type-0 rows whose target time has passed, newest create_at first.
     */
    @Override
    public List<Pingback> getOverdueLimited(long nowtime, int limit) {
        List<Pingback> pingbacks = new ArrayList<>();
        if (!enabled) {
            return pingbacks;
        }

        // A non-positive nowtime stands for "now", so callers may pass 0 to use the current clock.
        if (nowtime <= 0) {
            nowtime = System.currentTimeMillis();
        }

        String where;
        String sort;
        StringBuilder sb = new StringBuilder();

        // For nowtime 1000 and limit 20 the result is where "type<>0 OR (type=0 AND
        // target_timestamp<=1000)" and sort "create_at DESC, target_timestamp DESC LIMIT 20".
        sb.append("type").append("<>").append(0);
        if (nowtime > 0) {
            sb.append(" OR (").append("type")
                    .append("=").append(0)
                    .append(" AND ").append("target_timestamp").append("<=").append(nowtime).append(")");
            sort = "create_at DESC, target_timestamp DESC";
        } else {
            sort = "create_at DESC, _id DESC";
        }
        where = sb.toString();
        if (limit > 0) {
            // ContentResolver.query has no limit argument, so the LIMIT clause is appended to the
            // sort-order string that ends up after ORDER BY.
            sort = sort + " LIMIT " + limit;
        }

        ContentResolver cr = context.getContentResolver();
        Cursor c = null;
        List<String> errors = null;
        try {
            c = cr.query(uri, projection, where, null, sort);
            if (c != null) {
                // The error list exists only once a cursor was obtained; a failed query leaves it
                // null and skips the cleanup below.
                errors = new ArrayList<>();
                while (c.moveToNext()) {
                    Pingback p = convertCursorToPingback(c, errors);
                    if (p != null) {
                        pingbacks.add(p);
                    }
                }
            }
        } catch (SQLException | IllegalArgumentException | IllegalStateException ex) {
            reportFailure(ex, "PM_db_getAllForStart",
                    String.format(Locale.SIMPLIFIED_CHINESE, "getAllForStart: limit: %d, targetTime: %d", limit, nowtime));
        } catch (RuntimeException | ExceptionInInitializerError ex) {
            ErrorLogger.report(TAG, ex);
            LogFacade.logThrowable(TAG, ex);
        } finally {
            closeQuietly(c);
        }

        if (LogFacade.isEnabled()) {
            LogFacade.verbose(TAG, "getAllForStart: ", pingbacks.size(), " pingbacks");
        }

        // The bad rows are deleted only after the finally block has closed the cursor, so the
        // delete never runs while the read is still open.
        if (errors != null && !errors.isEmpty()) {
            int r = deleteByUuids(errors);
            LogFacade.verbose(TAG, "Failed to convert persistent Pingback: ",
                    String.valueOf(errors.size()), "; Deleted ", String.valueOf(r));
        }

        return pingbacks;
    }

    @Override
    public int size() {
        // Counts rows in state 0 across all types; -1 drops the type condition.
        return countByTypeAndState(-1, 0);
    }

    @Override
    public int countByTimingPolicy(int type) {
        return countByTypeAndState(type, 0);
    }

    @Override
    public int countAll() {
        // Both arguments are negative, so the where clause is empty and every row is counted.
        return countByTypeAndState(-1, -1);
    }

    /**
     * Non-positive cutoffs are ignored. A SQL comparison with NULL is never true, so the first
     * delete cannot remove rows whose create_at is NULL; the loop below handles those by reading
     * their creation time from the blob.
     */
    @Override
    public void deleteBefore(long stale) {
        if (!enabled) {
            return;
        }

        if (stale <= 0) {
            return;
        }

        ContentResolver cr = context.getContentResolver();

        int n = 0;
        try {
            String where = "create_at<?";
            n += cr.delete(
                    uri, where, new String[]{String.valueOf(stale)});
        } catch (SQLException | IllegalArgumentException ex) {
            reportFailure(ex, "PM_db_cleanStaled_failure", null);
        } catch (RuntimeException | ExceptionInInitializerError ex) {
            ErrorLogger.report(TAG, ex);
            LogFacade.logThrowable(TAG, ex);
        }

        long uncreated = countUncreated();
        int runs = 0;
        // Stops when no NULL-create_at rows are left, after ten rounds, or as soon as a round
        // deletes nothing. A round can delete nothing if its first batch (ordered by _id) holds no
        // row older than the cutoff.
        while (uncreated > 0 && runs < 10) {
            int x = clearOldData(stale);
            if (x == 0) {
                // no more to clean
                break;
            }
            n += x;
            // Subtracting the deleted count lets the loop end without running another count query.
            uncreated -= x;
            ++runs;

        }

        if (LogFacade.isEnabled()) {
            LogFacade.debug(TAG, "cleanStaled, affected: ", n);
        }
    }

    /**
     * Deletes by uuid. Null entries are skipped, and entries whose id is -1 are removed from the
     * caller's list through the iterator, so the list passed in must be modifiable and is changed
     * by this call.
     */
    @Override
    public int deleteAll(List<Pingback> pingbacks) {
        if (!enabled) {
            return 0;
        }

        if (pingbacks == null || pingbacks.isEmpty()) {
            return 0;
        }

        List<String> ids = new ArrayList<>(pingbacks.size());
        for (Iterator<Pingback> iterator = pingbacks.iterator(); iterator.hasNext(); ) {
            Pingback p = iterator.next();
            if (p == null) {
                continue;
            }
            if (p.getId() != -1L) {
                ids.add("'" + p.getUuidValue() + "'");
            } else {
                iterator.remove();
            }
        }
        if (!ids.isEmpty()) {
            // Uuids are quoted and joined into one IN clause; uuids "a" and "b" give "uuid IN
            // ('a','b')".
            return deleteWhere("uuid IN (" + TextUtils.join(",", ids) + ")");
        }
        return 0;
    }

    @Override
    public void delete(Pingback p) {
        if (!enabled) {
            return;
        }

        int n = 0;
        // The null check uses getUuid, but the where clause is built from getUuidValue; the uuid
        // is quoted inline rather than bound as an argument.
        if (p != null && p.getUuid() != null) {
            String where = new StringBuilder()
                    .append("uuid")
                    .append("=")
                    .append('\'').append(p.getUuidValue()).append('\'')
                    .toString();

            ContentResolver cr = context.getContentResolver();

            try {
                n = cr.delete(uri, where, null);
            } catch (SQLException | IllegalArgumentException ex) {
                reportFailure(ex, "PM_db_deleteOne_failure", p);
            } catch (RuntimeException | ExceptionInInitializerError ex) {
                ErrorLogger.report(TAG, ex);
                LogFacade.logThrowable(TAG, ex);
            }

            if (LogFacade.isEnabled()) {
                LogFacade.debug(TAG, "deleteOne, affected: ", n, ", uuid: ", p.getUuidValue());
            }
        }
    }

    /**
     * The counter n first serves as the write index into quotedUuids. It is then replaced by the
     * number of rows deleted, which is what the method returns.
     */
    public int deleteByUuids(List<String> uuids) {
        int n = 0;

        if (!enabled) {
            return 0;
        }

        if (uuids != null && !uuids.isEmpty()) {
            String[] quotedUuids = new String[uuids.size()];
            for (String uuid : uuids) {
                if (uuid != null) {
                    quotedUuids[n++] = '\'' + uuid + '\'';
                }
            }

            String where = "uuid IN (" + TextUtils.join(",", quotedUuids) + ")";
            n = deleteWhere(where);
        } else {
            n = 0;
        }

        return n;
    }

    /**
     * A negative state or type drops that condition. type 2 with state 0 gives "state=0 AND
     * type=2", and type -1 with state -1 gives an empty clause that matches all rows. The long
     * count is narrowed to int on return.
     */
    public int countByTypeAndState(int type, int state) {
        if (!enabled) {
            return 0;
        }

        StringBuffer sb = new StringBuffer();
        if (state >= 0) {
            sb.append("state").append("=").append(state);
        }
        if (type >= 0) {
            if (sb.length() > 0) {
                sb.append(" AND ");
            }
            sb.append("type").append("=").append(type);
        }
        String where = sb.toString();

        long n = 0;
        try {
            n = PingbackContentProvider.count(context, "pingback_storage", where, null);
        } catch (SQLException | IllegalArgumentException | IllegalStateException ex) {
            reportFailure(ex, "PM_db_getPingbacks", "Failed");
        } catch (RuntimeException | ExceptionInInitializerError ex) {
            ErrorLogger.report(TAG, ex);
            LogFacade.logThrowable(TAG, ex);
        }

        return (int) n;
    }

    /**
     * Conditions are added only for a non-negative state or type and a positive targetTime. For
     * example, type 1, limit 50, targetTime 0, state 0 gives where "state=0 AND type=1" and sort
     * "_id DESC LIMIT 50". With a targetTime, rows whose target is latest come first.
     */
    public List<Pingback> queryPingbacks(int type, int limit, long targetTime, int state) {
        List<Pingback> pingbacks = new ArrayList<>();
        if (!enabled) {
            return pingbacks;
        }

        String where;
        String sort;
        StringBuilder sb = new StringBuilder();
        if (state >= 0) {
            sb.append("state").append("=").append(state);
        }
        if (type >= 0) {
            if (sb.length() > 0) {
                sb.append(" AND ");
            }
            sb.append("type").append("=").append(type);
        }
        if (targetTime > 0) {
            if (sb.length() > 0) {
                sb.append(" AND ");
            }
            sb.append("target_timestamp").append("<=").append(targetTime);

            sort = "target_timestamp DESC, _id DESC";
        } else {
            sort = "_id DESC";
        }
        if (limit > 0) {
            sort = sort + " LIMIT " + limit;
        }
        where = sb.toString();

        ContentResolver cr = context.getContentResolver();
        Cursor c = null;
        List<String> errors = null;
        try {
            c = cr.query(
                    uri,
                    projection,
                    where,
                    null,
                    sort);
            if (c != null) {
                errors = new ArrayList<>();
                while (c.moveToNext()) {
                    // Rows that cannot be turned into a Pingback are left out of the result;
                    // convertCursorToPingback records their uuid in errors only when
                    // deserialization returns null without throwing.
                    Pingback p = convertCursorToPingback(c, errors);
                    if (p != null) {
                        pingbacks.add(p);
                    }
                }
            }
        } catch (SQLException | IllegalArgumentException | IllegalStateException ex) {
            reportFailure(ex, "PM_db_getPingbacks",
                    String.format(Locale.SIMPLIFIED_CHINESE, "type: %d, limit: %d, targetTime: %d", type, limit, targetTime));
        } catch (RuntimeException | ExceptionInInitializerError ex) {
            ErrorLogger.report(TAG, ex);
            LogFacade.logThrowable(TAG, ex);
        } finally {
            closeQuietly(c);
        }

        if (LogFacade.isEnabled()) {
            LogFacade.verbose(TAG, "getPending: ", pingbacks.size(), " pingbacks");
        }

        if (errors != null && !errors.isEmpty()) {
            int n = deleteByUuids(errors);
            LogFacade.verbose(TAG, "Failed to convert persistent Pingback: ",
                    String.valueOf(errors.size()), "; Deleted ", String.valueOf(n));
        }

        return pingbacks;
    }

    /**
     * Reads at most PingbackConfig.getMaxCleanCount() rows with a NULL create_at, lowest _id
     * first. It keeps those whose deserialized createAt is below timelimit and deletes them by
     * uuid. Passing null for errors means rows that fail to decode are neither collected nor
     * deleted here.
     */
    private int clearOldData(long timelimit) {
        List<Pingback> pingbacks = null;

        Cursor c = null;
        try {
            String sort = "_id ASC LIMIT " + PingbackConfig.getMaxCleanCount();
            ContentResolver cr = context.getContentResolver();

            c = cr.query(
                    uri,
                    projection,
                    "create_at is NULL",
                    null, sort);
            if (c != null && c.getCount() > 0) {
                pingbacks = new ArrayList<>();
                while (c.moveToNext()) {
                    Pingback p = convertCursorToPingback(c, null);
                    if (p != null) {
                        if (p.getCreateAt() < timelimit) {
                            pingbacks.add(p);
                        }
                    }
                }
            }
        } catch (SQLException | IllegalArgumentException | IllegalStateException ex) {
            reportFailure(ex, "PM_db_tempMethodToClearOldData", null);
        } catch (RuntimeException | ExceptionInInitializerError ex) {
            ErrorLogger.report(TAG, ex);
            LogFacade.logThrowable(TAG, ex);
        } finally {
            closeQuietly(c);
        }

        int n = 0;

        if (pingbacks != null) {
            // These Pingbacks got their id from the _id column, so deleteAll's id != -1 check
            // keeps them as long as that column was not null.
            n = deleteAll(pingbacks);
        }

        return n;
    }

    /**
     * Counts rows with a NULL create_at, which is what drives the cleanup loop in deleteBefore;
     * the int cast narrows the count before it is widened back to long.
     */
    private long countUncreated() {
        if (!enabled) {
            return 0;
        }

        long n = 0;
        try {
            n = PingbackContentProvider.count(context, "pingback_storage", "create_at is NULL", null);
        } catch (SQLException | IllegalArgumentException | IllegalStateException ex) {
            reportFailure(ex, "PM_db_getPingbacks", "Failed");
        } catch (RuntimeException | ExceptionInInitializerError ex) {
            ErrorLogger.report(TAG, ex);
            LogFacade.logThrowable(TAG, ex);
        }

        return (int) n;
    }

    /**
     * Returns null when the blob is missing or deserialization throws IllegalArgumentException;
     * neither case adds the uuid to errors. Once a Pingback exists, the _id and state columns
     * always replace the values from the blob, with -1 used when a column reads as the default.
     */
    private Pingback convertCursorToPingback(Cursor c, List<String> errors) {
        byte[] content = getBlob(c, c.getColumnIndexOrThrow("object"));
        if (content == null) {
            return null;
        }

        Pingback p = null;
        try {
            p = (Pingback) PingbackSerializer.deserialize(content);
        } catch (IllegalArgumentException | ExceptionInInitializerError ex) {
            ErrorLogger.report(TAG, ex);
            return p;
        }

        try {
            long id = getLong(c, c.getColumnIndexOrThrow("_id"), -1L);
            int state = getInt(c, c.getColumnIndexOrThrow("state"), -1);

            if (p != null) {
                p.setId(id);
                p.setState(state);

                // A Pingback serialized without a uuid takes the column value, or "" when the
                // column is empty.
                if (p.getUuid() == null) {
                    String u = getString(c, c.getColumnIndexOrThrow("uuid"), "");
                    p.setUuid(u);
                }

                // if DB column of policy has been updated
                int type = getInt(c, c.getColumnIndexOrThrow("type"), -1);
                // The type column can be changed without rewriting the blob, so a differing type
                // value is pushed into the object; -1 means the column gave no value.
                if (type != -1 && type != p.getTimingPolicy()) {
                    setPolicy(p, type);
                }
            } else {
                if (errors != null) {
                    String u = getString(c, c.getColumnIndexOrThrow("uuid"), "");
                    if (!TextUtils.isEmpty(u)) {
                        errors.add(u);
                    }
                }
            }
        } catch (IllegalArgumentException | ExceptionInInitializerError ex) {
            ErrorLogger.report(TAG, ex);
        }

        return p;
    }

    /**
     * Runs a raw where clause with no bound arguments and returns 0 if the delete throws.
     */
    private int deleteWhere(String where) {
        ContentResolver cr = context.getContentResolver();
        int n = 0;
        try {
            n = cr.delete(uri, where, null);
        } catch (SQLException | IllegalArgumentException ex) {
            reportFailure(ex, "PM_db_delete_failure", where);
        } catch (RuntimeException | ExceptionInInitializerError ex) {
            ErrorLogger.report(TAG, ex);
            LogFacade.logThrowable(TAG, ex);
        }

        if (LogFacade.isEnabled()) {
            LogFacade.debug(TAG, "deleteAll, affected: ", n, " Where: ", where);
        }

        return n;
    }

    /**
     * Returns -1 for a null uri, for one whose last path segment is not a number, and for one
     * ContentUris cannot parse.
     */
    private static long parseId(Uri uri) {
        long id = -1L;
        if (uri != null) {
            try {
                id = ContentUris.parseId(uri);
            } catch (UnsupportedOperationException | NumberFormatException ignored) {
            }
        }
        return id;
    }

    /**
     * Serializes the whole Pingback into "object" while also copying selected fields into columns,
     * so the queries can filter without decoding blobs. _id is set only for objects that isFromDb,
     * and new rows let the provider assign one.
     */
    private static ContentValues toContentValues(Pingback pingback) {
        ContentValues cv = new ContentValues();
        if (pingback.isFromDb()) {
            cv.put("_id", pingback.getId());
        }
        cv.put("create_at", pingback.getCreateAt());
        cv.put("uuid", pingback.getUuidValue());
        cv.put("state", pingback.getState());
        cv.put("type", pingback.getTimingPolicy());
        cv.put("target_timestamp", pingback.getSendTargetTimeMillis());
        cv.put("object", PingbackSerializer.serialize(pingback));

        return cv;
    }

    /**
     * Writes the private mTimingPolicy field by reflection. If the field is missing or cannot be
     * set, the error is swallowed and the serialized policy stays in place.
     */
    private static void setPolicy(Pingback pingback, int policy) {
        try {
            Field field = Pingback.class.getDeclaredField("mTimingPolicy");
            field.setAccessible(true);
            field.set(pingback, policy);
        } catch (NoSuchFieldException | IllegalAccessException ignored) {
        }
    }
}
