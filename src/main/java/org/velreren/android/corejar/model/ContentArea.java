/*
 * Holds one region code from the purchase data, read from the "area" key of a JSON object, and
 * turns it into localized display text. Codes cn and tw match in any letter case; getRegionStr
 * uses a distinct "tw_region" string for tw; other codes give "".
 */
package org.velreren.android.corejar.model;

import com.velreren.baselib.utils.resource.ResourceTool;

import java.io.Serializable;

import org.json.JSONObject;
import org.velreren.context.QyContext;

public class ContentArea implements Serializable {

    public String area;

    @Override
    public String toString() {
        return "ContentArea{" +
                "area='" + area + '\'' +
                '}';
    }

    public String getAreaStr() {
        if ("cn".equalsIgnoreCase(area)) {
            return QyContext.getAppContext().getString(ResourceTool.getStringId("cn"));
        } else if("tw".equalsIgnoreCase(area)) {
            return QyContext.getAppContext().getString(ResourceTool.getStringId("tw"));
        }
        return "";
    }

    public String getRegionStr() {
        if ("cn".equalsIgnoreCase(area)) {
            return QyContext.getAppContext().getString(ResourceTool.getStringId("cn"));
        } else if("tw".equalsIgnoreCase(area)) {
            return QyContext.getAppContext().getString(ResourceTool.getStringId("tw_region"));
        }
        return "";
    }

    /**
     * A missing "area" key yields "" rather than null, so both text getters then return "".
     */
    public static ContentArea parse(JSONObject jsonObject) {
        ContentArea area = new ContentArea();
        area.area = jsonObject.optString("area", "");
        return area;
    }
}
