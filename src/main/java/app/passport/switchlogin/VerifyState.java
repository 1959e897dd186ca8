/*
 * Process-wide singleton that holds the state of one phone verification. When a verification
 * starts it stores the phone, token, scene and the reporting seat and block. While it runs it
 * records the request kind and action, and at the end the server's result. initVerify starts a new
 * flow by calling reset and then setting the scene, phone and token.
 */
package app.passport.switchlogin;

public class VerifyState {
    /**
     * Created eagerly; every caller shares and changes this one object.
     */
    private final static VerifyState instance = new VerifyState();
    private String scene;
    private String phone;
    private String verifyToken;
    private String seat;
    private String block;
    private String bType;
    private String purl;
    private String errCode;
    private String errInfo;

    private VerifyState() {
    }

    public static VerifyState getInstance() {
        return instance;
    }

    public void reset() {
        setScene("");
        // setPhone ignores empty input, so reset leaves the previous phone in place.
        setPhone("");
        setVerifyToken("");
        setSeat("");
        setBlock("");
        bType = "";
        purl = "";
        errCode = "";
        errInfo = "";
    }

    /** A verify request begins: its kind (bType) and the action it calls (purl). */
    public void recordAction(String bType, String purl) {
        this.bType = bType;
        this.purl = purl;
    }

    /** A verify request ended: the server's code and message. */
    public void recordResult(String errCode, String errInfo) {
        this.errCode = errCode;
        this.errInfo = errInfo;
    }

    public String getBType() {
        return bType;
    }

    public String getPurl() {
        return purl;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrInfo() {
        return errInfo;
    }

    public String getPhone() {
        return phone;
    }

    public String getSeat() {
        return seat;
    }

    public String getBlock() {
        return block;
    }

    public String getVerifyToken() {
        return verifyToken;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setPhone(String phone) {
        // An empty or null phone keeps the current value.
        if (!StringUtils2.isEmpty(phone)) {
            this.phone = phone;
        }
    }

    public void setSeat(String seat) {
        this.seat = seat;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public void setVerifyToken(String token) {
        this.verifyToken = token;
    }

    public void setSeatAndBlock(String seat, String block) {
        setSeat(seat);
        setBlock(block);
    }

    public void initVerify(String phone, String token) {
        // Because reset does not clear the phone, an empty phone passed here keeps the number from
        // the previous flow.
        reset();
        setScene("pverify");
        setPhone(phone);
        setVerifyToken(token);
    }
}
