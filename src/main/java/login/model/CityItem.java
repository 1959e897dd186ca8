/*
 * Keeps the city lists for a province and city picker in static state shared with ProvinceItem.
 * parseCities fills citiesByProvince using the ids already in ProvinceItem.provinces, so provinces
 * must be parsed first. Selecting a province in ProvinceItem copies that province's list into
 * cities. selectCity and syncCityWithLogin rewrite the selected flag on every parsed city and set
 * currentCity, and indexOfCurrentCity finds that city's position in cities.
 */
package login.model;

import android.text.TextUtils;

import app.passport.switchlogin.PassportLogger;
import app.passport.switchlogin.StringUtils2;

import com.iqiyi.passportsdk.model.UserInfo;

import account.UserInfoManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CityItem {

    /**
     * Cities of the currently selected province. ProvinceItem.updateCurrentProvince replaces the
     * contents; indexOfCurrentCity reads it.
     */
    public static List<CityItem> cities = new ArrayList<>();
    public static Map<String, List<CityItem>> citiesByProvince = new HashMap<>();
    /**
     * Last city marked selected. ProvinceItem.selectProvince clears it when the province changes,
     * and syncCityWithLogin clears it when the login has no location.
     */
    public static CityItem currentCity;
    public String provinceId;
    public boolean selected;
    public String cityName;
    public String cityCode;

    /**
     * A city is selected only when both its name and its province id match the argument. Flags are
     * rewritten across all provinces, but currentCity changes only on a match, so with no match
     * every flag is false while currentCity keeps its old value.
     */
    public static void selectCity(CityItem cityItem) {
        for (Map.Entry<String, List<CityItem>> value : citiesByProvince.entrySet()) {
            for (CityItem cityItem2 : value.getValue()) {
                cityItem2.selected = TextUtils.equals(cityItem2.cityName, cityItem.cityName) && TextUtils.equals(cityItem2.provinceId, cityItem.provinceId);
                updateCurrentCity(cityItem2);
            }
        }
    }

    /**
     * Only assigns currentCity and never clears it; clearing is done by the callers.
     */
    private static void updateCurrentCity(CityItem cityItem) {
        if (cityItem.selected) {
            currentCity = cityItem;
        }
    }

    /**
     * Matches by name only, and only within cities. It returns 0 both when the current city is
     * first and when there is none or it is not in the list.
     */
    public static int indexOfCurrentCity() {
        if (currentCity != null) {
            for (int i = 0; i < cities.size(); i++) {
                if (TextUtils.equals(cities.get(i).cityName, currentCity.cityName)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Expects {"city": {provinceId: {cityName: cityCode}}}. A province present in the JSON has its
     * list replaced. A province that is absent keeps any list parsed earlier.
     */
    public static void parseCities(JSONObject jSONObject) {
        JSONObject optJSONObject = jSONObject != null ? jSONObject.optJSONObject("city") : null;
        if (optJSONObject != null) {
            for (ProvinceItem provinceItem : ProvinceItem.provinces) {
                JSONObject jSONObject2 = null;
                try {
                    // getJSONObject throws when the key is missing or not an object; the error is
                    // logged and that province is skipped.
                    jSONObject2 = optJSONObject.getJSONObject(provinceItem.provinceId);
                } catch (JSONException e) {
                    PassportLogger.logInfo("City", e.getMessage());
                }
                if (jSONObject2 != null) {
                    Iterator<String> keys = jSONObject2.keys();
                    List<CityItem> arrayList = new ArrayList<>();
                    while (keys.hasNext()) {
                        String str = keys.next();
                        CityItem cityItem = new CityItem();
                        cityItem.provinceId = provinceItem.provinceId;
                        cityItem.cityName = str;
                        try {
                            // If getString throws, cityCode stays null and the emptiness check
                            // below drops the entry.
                            cityItem.cityCode = jSONObject2.getString(str);
                        } catch (JSONException e2) {
                            PassportLogger.logInfo("City", e2.getMessage());
                        }
                        // Entries with an empty name or an empty code are left out of the
                        // province's list.
                        if (!(StringUtils2.isEmpty(cityItem.cityName) || StringUtils2.isEmpty(cityItem.cityCode))) {
                            arrayList.add(cityItem);
                        }
                    }
                    citiesByProvince.put(provinceItem.provinceId, arrayList);
                }
            }
        }
    }

    /**
     * Selects the city whose name and province id match the logged-in user's city and province.
     * With no login response, or an empty province or city, it clears every flag and currentCity.
     * Otherwise it behaves like selectCity, so when nothing matches currentCity keeps its old
     * value.
     */
    public static void syncCityWithLogin() {
        UserInfo.LoginResponse loginResponse = UserInfoManager.getUserInfo().getLoginResponse();
        if (loginResponse == null || StringUtils2.isEmpty(loginResponse.province) || StringUtils2.isEmpty(loginResponse.city)) {
            for (Map.Entry<String, List<CityItem>> value : citiesByProvince.entrySet()) {
                for (CityItem cityItem : value.getValue()) {
                    cityItem.selected = false;
                }
            }
            currentCity = null;
            return;
        }
        for (Map.Entry<String, List<CityItem>> value2 : citiesByProvince.entrySet()) {
            for (CityItem cityItem2 : value2.getValue()) {
                cityItem2.selected = loginResponse.city.equals(cityItem2.cityName) && loginResponse.province.equals(cityItem2.provinceId);
                updateCurrentCity(cityItem2);
            }
        }
    }
}
