package auth;

/**
 * Stand-in for the QQ open SDK's token of an authorized user (QQToken), which no Maven registry
 * serves: the app id that asks, and the openid, access token and expiry that a QQ login gave.
 */
public class RequestConfig {
    public final String appId;
    public String openId;
    public String accessToken;
    public String expiresIn;

    public RequestConfig(String appId) {
        this.appId = appId;
    }
}
