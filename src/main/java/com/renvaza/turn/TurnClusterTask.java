package com.renvaza.turn;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.renvaza.common.utils.HttpUtils;
import com.renvaza.common.utils.PPPrefHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the TURN cluster (the url given to execute) for a TURN server address and keeps it as
 * "turnServerUrl", which the call managers read; a failed request keeps the last address.
 */
public class TurnClusterTask extends AsyncTask<String, Void, String> {
    private final Context context;

    public TurnClusterTask(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    protected String doInBackground(String... urls) {
        if (urls == null || urls.length == 0 || TextUtils.isEmpty(urls[0])) {
            return null;
        }
        return parseIp(HttpUtils.getSync(urls[0]));
    }

    @Override
    protected void onPostExecute(String ip) {
        if (!TextUtils.isEmpty(ip)) {
            PPPrefHelper.putString(context, "turnServerUrl", ip);
        }
    }

    /** The answer is {"ip": "..."} or the bare address. */
    static String parseIp(String response) {
        if (response == null) {
            return null;
        }
        String body = response.trim();
        if (body.startsWith("{")) {
            try {
                return new JSONObject(body).optString("ip", null);
            } catch (JSONException e) {
                return null;
            }
        }
        return body;
    }
}
