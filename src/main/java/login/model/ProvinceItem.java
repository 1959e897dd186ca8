/*
 * Static province list and selection state for the picker, working with CityItem. parseProvinces
 * appends entries from a "province" JSON object. selectProvince and syncProvinceWithLogin set the
 * selected flags and currentProvince, and copy that province's parsed cities into CityItem.cities.
 * CityItem.parseCities must therefore run before a selection for the city list to load.
 */
package login.model;

import android.text.TextUtils;

import app.passport.switchlogin.PassportLogger;
import app.passport.switchlogin.StringUtils2;

import com.iqiyi.passportsdk.model.UserInfo;

import account.UserInfoManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProvinceItem {

    public static ProvinceItem currentProvince;
    /**
     * parseProvinces only appends to this list and nothing here clears it, so each call adds to
     * the entries already present.
     */
    public static List<ProvinceItem> provinces = new ArrayList<>();
    public String provinceId;
    public boolean selected;
    public String provinceName;

    /**
     * Marks each province selected or not by id. The previous current province is kept in
     * provinceItem2 so it can be compared afterwards. Example: switching from "11" to "12" clears
     * CityItem.currentCity. Reselecting "11", or a first selection with no previous province,
     * leaves the city as it was.
     */
    public static void selectProvince(ProvinceItem provinceItem) {
        ProvinceItem provinceItem2 = currentProvince;
        for (ProvinceItem provinceItem3 : provinces) {
            provinceItem3.selected = TextUtils.equals(provinceItem3.provinceId, provinceItem.provinceId);
            updateCurrentProvince(provinceItem3);
        }
        // a different province invalidates the selected city
        if (!(provinceItem2 == null || currentProvince == null || TextUtils.equals(provinceItem2.provinceId, currentProvince.provinceId))) {
            CityItem.currentCity = null;
        }
    }

    /**
     * If no cities were parsed for the selected province, CityItem.cities keeps the previous
     * province's cities.
     */
    private static void updateCurrentProvince(ProvinceItem provinceItem) {
        if (provinceItem.selected) {
            currentProvince = provinceItem;
            List<CityItem> list = CityItem.citiesByProvince.get(provinceItem.provinceId);
            if (list != null) {
                CityItem.cities.clear();
                CityItem.cities.addAll(list);
            }
        }
    }

    /**
     * Returns 0 when there is no current province or it is not in the list, the same value as for
     * the first entry.
     */
    public static int indexOfCurrentProvince() {
        if (currentProvince != null) {
            for (int i = 0; i < provinces.size(); i++) {
                if (TextUtils.equals(provinces.get(i).provinceId, currentProvince.provinceId)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Expects {"province": {id: name}}. Entries with an empty id or name are skipped, and the
     * order follows the JSON key iteration.
     */
    public static void parseProvinces(JSONObject jSONObject) {
        JSONObject optJSONObject = jSONObject != null ? jSONObject.optJSONObject("province") : null;
        if (optJSONObject != null) {
            Iterator<String> keys = optJSONObject.keys();
            while (keys.hasNext()) {
                ProvinceItem provinceItem = new ProvinceItem();
                provinceItem.provinceId = keys.next();
                try {
                    provinceItem.provinceName = optJSONObject.getString(provinceItem.provinceId);
                } catch (JSONException e) {
                    PassportLogger.logInfo("Province", e.getMessage());
                }
                if (!(StringUtils2.isEmpty(provinceItem.provinceId) || StringUtils2.isEmpty(provinceItem.provinceName))) {
                    provinces.add(provinceItem);
                }
            }
        }
    }

    /**
     * Without a province in the login response, the first province is selected and every other one
     * is cleared. With a province, only the matching id is selected; if none matches,
     * currentProvince keeps its old value. An empty list changes nothing.
     */
    public static void syncProvinceWithLogin() {
        UserInfo.LoginResponse loginResponse = UserInfoManager.getUserInfo().getLoginResponse();
        if (loginResponse == null || StringUtils2.isEmpty(loginResponse.province)) {
            for (int i = 0; i < provinces.size(); i++) {
                ProvinceItem provinceItem = provinces.get(i);
                provinceItem.selected = i == 0;
                updateCurrentProvince(provinceItem);
            }
            return;
        }
        for (ProvinceItem provinceItem2 : provinces) {
            provinceItem2.selected = loginResponse.province.equals(provinceItem2.provinceId);
            updateCurrentProvince(provinceItem2);
        }
    }
}
