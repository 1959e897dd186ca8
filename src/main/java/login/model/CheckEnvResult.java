/*
 * Plain holder for the result of an environment check: code, message, level, auth type, secure
 * page action and token, with a toString for logging. token is public and can also be reached
 * through its getter and setter.
 */
package login.model;

public class CheckEnvResult {

    public String token;
    private String code;
    private String msg;
    private int authType;
    private int level;
    /**
     * securePage has a setter and appears in toString, but has no getter.
     */
    private int securePage;

    public int getAuthType() {
        return authType;
    }

    public String getCode() {
        return code;
    }

    public int getLevel() {
        return level;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }

    public void setAuthType(int auth_type) {
        authType = auth_type;
    }

    public void setCode(String msg_code) {
        code = msg_code;
    }

    public void setLevel(int safety_level) {
        level = safety_level;
    }

    public void setMsg(String str) {
        msg = str;
    }

    public void setSecurePage(int pageAction) {
        securePage = pageAction;
    }

    public void setToken(String str) {
        token = str;
    }

    /**
     * Prints the last two keys in snake_case (secure_page, auth_type) rather than as field names.
     * String values are single-quoted, and a null prints as null.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("CheckEnvResult{code='");
        sb.append(this.code);
        sb.append('\'');
        sb.append(", msg='");
        sb.append(this.msg);
        sb.append('\'');
        sb.append(", level=");
        sb.append(this.level);
        sb.append(", secure_page=");
        sb.append(this.securePage);
        sb.append(", auth_type=");
        sb.append(this.authType);
        sb.append(", token='");
        sb.append(this.token);
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }
}
