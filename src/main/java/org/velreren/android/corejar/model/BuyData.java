package org.velreren.android.corejar.model;

import java.io.Serializable;

/**
 * One purchase option of a BuyInfo (a package, a single video, a coupon...), as the content
 * buy presenter reads it from the authentication answer.
 */
public class BuyData implements Serializable {
    private static final long serialVersionUID = 1L;

    public String code;
    public String name;
    public String period;
    public String periodUnit;
    public int price;
    public int vipPrice;
    public int originPrice;
    public int halfPrice;
    public int type;
    public String payUrl;
    public String pid;
    public String serviceCode;
    public int discountPrice;
    public int packageType;

    @Override
    public String toString() {
        return "BuyData{code=" + code + ", name=" + name + ", pid=" + pid + ", price=" + price
                + ", type=" + type + "}";
    }
}
