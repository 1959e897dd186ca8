/*
 * Turns a server business code string into an integer error code, and returns the caller's
 * errorCode for any code it does not list. Only "129" and "409" do anything besides mapping: they
 * pass the response JSON to handleBizExtendParams, which stores a value in LoginSession before 2
 * is returned. For "121" and "126" the result depends on AccountDelegator flags read at call time,
 * so the same code can map two ways.
 */
package login.dispatch;

import app.account.bridge.AccountDelegator;

import app.passport.switchlogin.PassportLogger;
import app.passport.switchlogin.StringUtils2;

import auth.scan.LoginSession;

import com.iqiyi.passportsdk.utils.JsonUtils;

import org.json.JSONObject;

/**
 * Bizcode字段转错误码
 */
public class BizCodeMapper {

    public static int mapBizCode(JSONObject jsonObject, String bizCode, int errorCode) {
        // A String switch compares with equals on bizCode, so a null bizCode throws
        // NullPointerException before any case is tried.
        switch (bizCode) {
            case "69":
                return 57;
            case "87":
                return 62;
            case "100":
                return 1;
            case "101":
                return 24;
            case "115":
                return 3;
            case "121":
                // "121" gives 19 while isEnabled is true and 20 otherwise; "126" below likewise
                // picks 22 or 15 from isSwitchable.
                if (AccountDelegator.getInstance().isEnabled()) {
                    return 19;
                }
                return 20;
            case "125":
                return 16;
            case "126":
                if (AccountDelegator.getInstance().isSwitchable()) {
                    return 22;
                }
                return 15;
            case "129":
            case "409"://$from_where=$value
                handleBizExtendParams(jsonObject);
                return 2;
            case "132":
                return 43;
            case "133":
            case "145":
                return 14;
            case "134":
                return 31;
            case "158":
                return 37;
            case "159":
                return 38;
            case "160":
                return 56;
            case "161":
                return 10;
            case "408":
                return -2;
            default:
                return errorCode;
        }
    }

    private static void handleBizExtendParams(JSONObject jsonObject) {
        String bizSubCode = JsonUtils.readString(jsonObject, "biz_extend_params");
        if (!StringUtils2.isEmpty(bizSubCode)) {
            // Keeps the text after the first "=", so "from_where=abc" becomes "abc"; with no "="
            // indexOf gives -1 and the whole string is kept. A value ending in "=" leaves nothing,
            // and the second check then skips storing and logging.
            bizSubCode = bizSubCode.substring(bizSubCode.indexOf("=") + 1);
            if (!StringUtils2.isEmpty(bizSubCode)) {
                LoginSession.getInstance().setLoginCode(bizSubCode);
                PassportLogger.logInfo("BizSubIdHandler---->", "from_where value is : " + bizSubCode);
            }
        }
    }

}
