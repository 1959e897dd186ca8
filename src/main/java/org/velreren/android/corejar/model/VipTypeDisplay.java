/*
 * Holds one VIP type display entry, a type id and a promotion flag, built from a JSON object by
 * parse.
 */
package org.velreren.android.corejar.model;

import java.io.Serializable;

import org.json.JSONObject;

public class VipTypeDisplay implements Serializable {

    public boolean promotion;
    public int typeId;

    @Override
    public String toString() {
        return "VipTypeDisplay{" +
                "promotion='" + promotion + '\'' +
                "typeId='" + typeId + '\'' +
                '}';
    }

    /**
     * Missing or unconvertible keys yield false and 0; jsonObject must not be null.
     */
    public static VipTypeDisplay parse(JSONObject jsonObject) {
        VipTypeDisplay bean = new VipTypeDisplay();
        bean.promotion = jsonObject.optBoolean("promotion");
        bean.typeId = jsonObject.optInt("typeId");
        return bean;
    }
}
