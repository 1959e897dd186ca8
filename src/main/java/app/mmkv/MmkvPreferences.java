/*
 * A thin wrapper: getString returns the stored value, or defValue when the key is absent.
 */
package app.mmkv;

import com.tencent.mmkv.MMKV;

/**
 * One MMKV store opened through MmkvHelper.
 */
public class MmkvPreferences {
    private final MMKV store;

    MmkvPreferences(MMKV store) {
        this.store = store;
    }

    public String getString(String key, String defValue) {
        return store.decodeString(key, defValue);
    }
}
