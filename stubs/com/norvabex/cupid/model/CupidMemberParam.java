/* Stand-in for the Cupid ad SDK (com.norvabex.cupid), which no registry serves: the SDK's Java types that its facade (Cupid, CupidJni) names. Without its native library the facade answers no ad. */
package com.norvabex.cupid.model;

/** The viewer's membership, as the ads are chosen by it. */
public class CupidMemberParam {
    private final short vip;
    private final String passportId;
    private final String passportCookie;
    private final String userProperty;

    public CupidMemberParam(short vip, String passportId, String passportCookie, String userProperty) {
        this.vip = vip;
        this.passportId = passportId;
        this.passportCookie = passportCookie;
        this.userProperty = userProperty;
    }

    public short getVip() {
        return vip;
    }

    public String getPassportId() {
        return passportId;
    }

    public String getPassportCookie() {
        return passportCookie;
    }

    public String getUserProperty() {
        return userProperty;
    }
}
