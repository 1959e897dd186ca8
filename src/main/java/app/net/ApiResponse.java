/*
 * Wraps one JSON reply from the server, keeping its raw text plus the code, data, error, msg and
 * version fields as strings. With a null object every field stays an empty string, and toString()
 * returns an empty string.
 */
package app.net;

import java.util.ArrayList;

import org.json.JSONObject;

public class ApiResponse {


    private String rawJson = new String();
    private String code = new String();
    private String tag = null;
    private String data = new String();
    private String error = new String();
    private String msg = new String();
    private String version = new String();

    private java.util.List<ApiResponse> children = new ArrayList<ApiResponse>();

    /**
     * optString yields an empty string for missing keys, so after this constructor the getters
     * never return null.
     */
    public ApiResponse(JSONObject json) {
        if (json != null) {
            this.rawJson = json.toString();
            this.code = json.optString("code");
            this.data = json.optString("data");
            this.error = json.optString("error");
            this.msg = json.optString("msg");
            this.setVersion(json.optString("version"));
        }
    }

    public String getCode() {
        return this.code;
    }

    public String getData() {
        return this.data;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return rawJson;
    }
}
