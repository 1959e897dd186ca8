/*
 * Resolves a route to an activity class and starts that activity. A route is the url up to any
 * query; it is looked up first in RouterTable's router table and then, when one is set, in the
 * dynamic router's config. Query parameters become string extras beside those the QYIntent
 * carries. Registry JSON is first mapped to a route url through the mapping table and then follows
 * the same path. init must run before a start with a null context, because the stored application
 * context is the fallback.
 */
package org.velreren.video.router.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import dynamicrouter.DynamicRouter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.router.dynamic.DynamicConfig;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.utils.RouterLog;

/**
 * Opens pages by route: a router url (through RouterTable's router table, or a dynamic config) or a
 * registry JSON ({@code biz_id} and {@code biz_params.biz_sub_id}, through the mapping table).
 */
public class ActivityRouter {

    /**
     * One shared router, whose settings are set once and read on every start.
     */
    private static final ActivityRouter INSTANCE = new ActivityRouter();

    private Context mContext;
    private String mScheme = "iqiyi";
    private final List<Object> mExtendBizRouters = new ArrayList<>();
    private DynamicRouter mDynamicRouter;
    private boolean mMultipleTask;

    public static ActivityRouter getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Only the application context is kept, so this singleton holds no activity.
        mContext = context == null ? null : context.getApplicationContext();
    }

    public void init(Context context, String scheme) {
        init(context);
        mScheme = scheme;
    }

    public void initExtendBizRouters(List routers) {
        mExtendBizRouters.addAll(routers);
    }

    public void setDynamicRouter(DynamicRouter dynamicRouter) {
        mDynamicRouter = dynamicRouter;
    }

    public void setMultipleTaskFlag(boolean multipleTask) {
        mMultipleTask = multipleTask;
    }

    public String getScheme() {
        return mScheme;
    }

    /** Opens the page of the intent's route; false when no page is known for it. */
    public boolean start(Context context, QYIntent intent) {
        if (intent == null || intent.getUrl() == null) {
            return false;
        }
        String url = intent.getUrl();
        int query = url.indexOf('?');
        String route = query >= 0 ? url.substring(0, query) : url;
        String className = RouterTable.getInstance().getRouterTable().get(route);
        // The dynamic config is asked only when the static table has no entry.
        if (className == null && mDynamicRouter != null) {
            DynamicConfig config = mDynamicRouter.getConfig(route);
            if (config != null) {
                className = config.activity;
            }
        }
        Context ctx = context != null ? context : mContext;
        if (className == null || ctx == null) {
            RouterLog.log("ActivityRouter ->not found:%s", url);
            return false;
        }
        Intent target = new Intent();
        // The intent's own package wins; otherwise the class is taken from the package of the
        // starting context.
        target.setClassName(intent.getPackageName() != null ? intent.getPackageName() : ctx.getPackageName(), className);
        target.putExtras(intent.getExtras());
        // Query values are added after the intent's extras, so a query key with the same name
        // replaces that extra. Each value goes in as a string, so id=7 becomes the string 7.
        if (query >= 0) {
            Uri uri = Uri.parse(url);
            for (String key : uri.getQueryParameterNames()) {
                target.putExtra(key, uri.getQueryParameter(key));
            }
        }
        if (intent.getData() != null) {
            target.setData(intent.getData());
        }
        int flags = intent.getFlags();
        // Android needs the new-task flag to start an activity from a context that is not an
        // activity, such as the application context.
        if (!(ctx instanceof Activity)) {
            flags |= Intent.FLAG_ACTIVITY_NEW_TASK;
        }
        if (mMultipleTask) {
            flags |= Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        }
        target.addFlags(flags);
        // A result request from a context that is not an activity falls back to a plain start, so
        // no result comes back.
        if (intent.isStartForResult() && ctx instanceof Activity) {
            ((Activity) ctx).startActivityForResult(target, intent.getRequestCode());
        } else {
            ctx.startActivity(target);
        }
        RouterLog.log("ActivityRouter ->afterOpen:%s", url);
        return true;
    }

    /**
     * Opens the page that a registry JSON names: the mapping table maps "biz_id_biz_sub_id" to a
     * router url.
     */
    public boolean start(Context context, String registryJson) {
        if (registryJson == null) {
            return false;
        }
        // Text that is not a JSON object is taken as a router url.
        if (!registryJson.trim().startsWith("{")) {
            return start(context, new QYIntent(registryJson));
        }
        try {
            JSONObject json = new JSONObject(registryJson);
            String bizId = json.optString("biz_id");
            JSONObject params = json.optJSONObject("biz_params");
            // optString gives an empty string for a missing field. So biz_id 100 with sub id 8
            // looks up key 100_8, and without biz_params the key is 100_.
            String subId = params == null ? "" : params.optString("biz_sub_id");
            String url = RouterTable.getInstance().getMappingTable().get(bizId + "_" + subId);
            if (url == null) {
                RouterLog.log("ActivityRouter ->not found:%s", registryJson);
                return false;
            }
            QYIntent intent = new QYIntent(url);
            if (params != null) {
                // The whole biz_params object goes on as JSON text, so the page can read all its
                // fields.
                intent.withParams("biz_params", params.toString());
            }
            return start(context, intent);
        } catch (JSONException e) {
            // Reached for text that starts with { but does not parse as JSON.
            RouterLog.log("ActivityRouter ->error:%s", registryJson);
            return false;
        }
    }
}
