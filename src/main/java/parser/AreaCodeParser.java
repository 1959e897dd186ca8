package parser;

import com.iqiyi.passportsdk.bean.Region;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads passport's area-code answer: {"data": {"local": [...], "hotareas": [...], "areas": [...]}}
 * (or those lists at the top level), each item {"regionName", "regionCode", "pinyin"}. The result
 * maps each list's key to its regions; lists that are missing are left out.
 */
public class AreaCodeParser {

    static final String[] KEYS = {"local", "hotareas", "areas"};

    private final boolean mSkipEmptyCodes;

    /** @param skipEmptyCodes whether items without a dialling code are dropped */
    public AreaCodeParser(boolean skipEmptyCodes) {
        this.mSkipEmptyCodes = skipEmptyCodes;
    }

    public Map<String, List<Region>> parse(JSONObject json) {
        Map<String, List<Region>> result = new HashMap<>();
        if (json == null) {
            return result;
        }
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            data = json;
        }
        for (String key : KEYS) {
            JSONArray array = data.optJSONArray(key);
            if (array == null) {
                continue;
            }
            List<Region> regions = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                String code = item.optString("regionCode");
                if (mSkipEmptyCodes && code.isEmpty()) {
                    continue;
                }
                regions.add(new Region(item.optString("regionName"), code, item.optString("pinyin")));
            }
            result.put(key, regions);
        }
        return result;
    }
}
