/*
 * Turns a JSON array of alias entries into AccountAlias objects. An entry that is a JSON object
 * supplies its own nickname and type. Any other entry becomes an alias whose nickname is the
 * entry's string form and whose type is "default_" plus its index.
 */
package login.model;

import com.iqiyi.passportsdk.utils.JsonUtils;

import app.passport.switchlogin.ExceptionLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountAlias {

    public String nickname;
    public String type;

    public AccountAlias(String str, String str2) {
        nickname = str;
        type = str2;
    }

    /**
     * Never returns null: a null array gives an empty list. An entry that throws JSONException is
     * logged and skipped, so the list can be shorter than the array.
     */
    public static List<AccountAlias> parseAliases(JSONArray jSONArray) {
        List<AccountAlias> arrayList = new ArrayList<>();
        if (jSONArray != null) {
            for (int i = 0; i < jSONArray.length(); i++) {
                try {
                    JSONObject jsonObjectAt = JsonUtils.getJsonObjectAt(jSONArray, i);
                    // Example: for ["abc"], index 0 has no object form, so the result is nickname
                    // "abc" with type "default_0".
                    AccountAlias accountAlias = jsonObjectAt != null ? new AccountAlias(JsonUtils.getStringValue(jsonObjectAt, "nickname"), JsonUtils.getStringValue(jsonObjectAt, "type")) : new AccountAlias(String.valueOf(jSONArray.get(i)), "default_" + i);
                    arrayList.add(accountAlias);
                } catch (JSONException e) {
                    ExceptionLogger.logError(e);
                }
            }
        }
        return arrayList;
    }
}
