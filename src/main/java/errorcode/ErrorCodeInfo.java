package errorcode;

/** The code of a recorded passport answer and the token it carried. */
public class ErrorCodeInfo {

    private final String code;
    private final String token;

    public ErrorCodeInfo(String code, String token) {
        this.code = code;
        this.token = token;
    }

    public String getCode() {
        return code;
    }

    public String getToken() {
        return token;
    }
}
