/*
 * Keeps the IM SDK's settings behind chaining setters and writes them to JSON and back. toJson and
 * fromJson share the key names, and several of these differ from the fields: connectorSettings is
 * stored as "debug", socketEnabled as "socket", compressEnabled as "compress" and
 * sendTimeoutMillis as "sendTimeout". A rename on one side must be matched on the other.
 */
package com.iqiyi.hcim.core.im;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * How the app sets up the IM SDK: its app id, business and auth key, the client it runs in, the
 * connector's address (the IM domain) and debug switch, and whether the socket is used at all.
 * It is stored as JSON, so that the IM service can start again from it.
 */
public class HCConfig {
    /**
     * String fields start as "" rather than null, so a new config serializes with every key
     * present. Only deviceType starts non-empty, as "phone".
     */
    private String appId = "";
    private String business = "";
    private String auth = "";
    private String clientVersion = "";
    private String uniqueId = "";
    private String qypid = "";
    private String productName = "";
    private String deviceType = "phone";
    private String deviceId = "";
    private String buildId = "";
    private String connectorAddress = "";
    private boolean connectorSettings;
    private boolean socketEnabled = true;
    private boolean compressEnabled;
    private long sendTimeoutMillis;
    /**
     * Starts as an empty array, so toJson has something to loop over. setCategories keeps the
     * caller's array itself, so later changes to that array show here.
     */
    private String[] categories = new String[0];

    /**
     * Setters store what they are given without checks. JSONObject.put with a null value drops the
     * key, so a null string set here comes back from fromJson as "".
     */
    public String getAppId() { return appId; }
    public HCConfig setAppId(String appId) { this.appId = appId; return this; }
    public String getBusiness() { return business; }
    public HCConfig setBusiness(String business) { this.business = business; return this; }
    public String getAuth() { return auth; }
    public HCConfig setAuth(String auth) { this.auth = auth; return this; }
    public String getClientVersion() { return clientVersion; }
    public HCConfig setClientVersion(String clientVersion) { this.clientVersion = clientVersion; return this; }
    public String getUniqueId() { return uniqueId; }
    public HCConfig setUniqueId(String uniqueId) { this.uniqueId = uniqueId; return this; }
    public String getQypid() { return qypid; }
    public HCConfig setQypid(String qypid) { this.qypid = qypid; return this; }
    public String getProductName() { return productName; }
    public HCConfig setProductName(String productName) { this.productName = productName; return this; }
    public String getDeviceType() { return deviceType; }
    public HCConfig setDeviceType(String deviceType) { this.deviceType = deviceType; return this; }
    public String getDeviceId() { return deviceId; }
    public HCConfig setDeviceId(String deviceId) { this.deviceId = deviceId; return this; }
    public String getBuildId() { return buildId; }
    public HCConfig setBuildId(String buildId) { this.buildId = buildId; return this; }
    public String getConnectorAddress() { return connectorAddress; }
    public HCConfig setConnectorAddress(String connectorAddress) { this.connectorAddress = connectorAddress; return this; }
    /** The connector's debug switch. */
    public boolean getConnectorSettings() { return connectorSettings; }
    public HCConfig setConnectorSettings(boolean debug) { this.connectorSettings = debug; return this; }
    public boolean isSocketEnabled() { return socketEnabled; }
    public HCConfig setSocketEnabled(boolean socketEnabled) { this.socketEnabled = socketEnabled; return this; }
    public boolean isCompressEnabled() { return compressEnabled; }
    public HCConfig setCompressEnabled(boolean compressEnabled) { this.compressEnabled = compressEnabled; return this; }
    /** How long a message may wait before it is marked timed out; 0 for the default. */
    public long getSendTimeoutMillis() { return sendTimeoutMillis; }
    public HCConfig setSendTimeoutMillis(long sendTimeoutMillis) { this.sendTimeoutMillis = sendTimeoutMillis; return this; }
    public String[] getCategories() { return categories; }
    public HCConfig setCategories(String[] categories) { this.categories = categories; return this; }

    /**
     * Writes every field into one flat JSON object, with categories as an array of strings, for
     * example {"appId":"a",...,"categories":["x","y"]}. A JSONException is rethrown as
     * IllegalStateException, so callers need not catch it.
     */
    public String toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("appId", appId).put("business", business).put("auth", auth)
                    .put("clientVersion", clientVersion).put("uniqueId", uniqueId).put("qypid", qypid)
                    .put("productName", productName).put("deviceType", deviceType).put("deviceId", deviceId)
                    .put("buildId", buildId).put("connectorAddress", connectorAddress)
                    .put("debug", connectorSettings).put("socket", socketEnabled)
                    .put("compress", compressEnabled).put("sendTimeout", sendTimeoutMillis);
            JSONArray array = new JSONArray();
            for (String category : categories) {
                array.put(category);
            }
            json.put("categories", array);
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The config that toJson wrote; throws JSONException when the text is none. */
    public static HCConfig fromJson(String text) throws JSONException {
        JSONObject json = new JSONObject(text);
        // The opt reads let a missing key fall back to "", false or 0 instead of throwing.
        // "socket" alone falls back to true, matching its field's default.
        HCConfig config = new HCConfig()
                .setAppId(json.optString("appId")).setBusiness(json.optString("business"))
                .setAuth(json.optString("auth")).setClientVersion(json.optString("clientVersion"))
                .setUniqueId(json.optString("uniqueId")).setQypid(json.optString("qypid"))
                .setProductName(json.optString("productName")).setDeviceType(json.optString("deviceType"))
                .setDeviceId(json.optString("deviceId")).setBuildId(json.optString("buildId"))
                .setConnectorAddress(json.optString("connectorAddress"))
                .setConnectorSettings(json.optBoolean("debug")).setSocketEnabled(json.optBoolean("socket", true))
                .setCompressEnabled(json.optBoolean("compress")).setSendTimeoutMillis(json.optLong("sendTimeout"));
        JSONArray array = json.optJSONArray("categories");
        // A missing or non-array "categories" gives an empty array; otherwise the entries are read
        // in order, so ["x","y"] yields {"x","y"}.
        String[] categories = new String[array == null ? 0 : array.length()];
        for (int i = 0; i < categories.length; i++) {
            categories[i] = array.getString(i);
        }
        return config.setCategories(categories);
    }
}
