package model;

import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory copy of one privacy value (such as a device id) read through PrivacyApi: the value
 * itself and, for values that exist per slot or per sub id, one value for each sub id.
 */
public class PrivacyItem {
    private volatile String value;
    private final ConcurrentHashMap<String, String> subValues = new ConcurrentHashMap<>();

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getSubValue(String subId) {
        return subId == null ? null : subValues.get(subId);
    }

    public void setSubValue(String subId, String value) {
        if (subId == null) {
            return;
        }
        if (value == null) {
            subValues.remove(subId);
        } else {
            subValues.put(subId, value);
        }
    }
}
