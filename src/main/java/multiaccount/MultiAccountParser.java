/*
 * parse turns the JSON answer into a MultiAccountResult whose accounts list is not null for any
 * non-null input, so callers can iterate it without a check; only a null JSON object gives null.
 */
package multiaccount;

import org.json.JSONArray;
import org.json.JSONObject;

import passport.net.JsonParser;

/**
 * Reads the passport's answer to the multi-account check (IPBAPI.isSatisfyMultiAccount):
 * {"code":"A00000","msg":...,"data":{"is_multi_account":true,"accounts":[{"uid","nickname",
 * "phone","area_code"}]}}. Any other code is a user with one account, with the server's message.
 */
public class MultiAccountParser extends JsonParser<MultiAccountResult> {

    @Override
    public MultiAccountResult parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        MultiAccountResult result = new MultiAccountResult();
        result.msg = optString(json, "msg");
        result.accounts = new java.util.ArrayList<>();
        JSONObject data = optJsonObject(json, "data");
        // A code other than A00000 or a missing data object returns just msg, an empty list and
        // isMultiAccount false.
        if (!"A00000".equals(optString(json, "code")) || data == null) {
            return result;
        }
        result.isMultiAccount = data.optBoolean("is_multi_account", false);
        JSONArray accounts = optJsonArray(data, "accounts");
        // A missing accounts array leaves the list empty, and entries that are not objects are
        // skipped, so [{"uid":"1"}, 5] gives one account.
        for (int i = 0; accounts != null && i < accounts.length(); i++) {
            JSONObject item = accounts.optJSONObject(i);
            if (item == null) {
                continue;
            }
            MultiAccountResult.AccountInfo account = new MultiAccountResult.AccountInfo();
            account.uid = optString(item, "uid");
            account.name = optString(item, "nickname");
            account.phoneNumber = optString(item, "phone");
            account.areaCode = optString(item, "area_code");
            result.accounts.add(account);
        }
        return result;
    }
}
