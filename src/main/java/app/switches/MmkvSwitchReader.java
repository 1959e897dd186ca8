/*
 * Builds full switch keys from a category and key and reads their string values from the MMKV
 * store named switchcenter, logging each read; construction initialises MMKV first and logs how
 * many milliseconds that took.
 */
package app.switches;

import android.content.Context;

import log.Logger;
import app.mmkv.MmkvHelper;
import app.mmkv.MmkvPreferences;
import app.switchbase.SwitchReaderBase;

import java.util.HashSet;

/**
 * Reads switch values from the "switchcenter" MMKV store.
 */
class MmkvSwitchReader extends SwitchReaderBase implements SwitchReader {

    private HashSet<String> cachedKeys = new HashSet<>();

    /** Underlying MMKV store */
    private MmkvPreferences store;

    MmkvSwitchReader(Context context) {
        long start = System.currentTimeMillis();
        MmkvHelper.init(context);
        store = MmkvHelper.get("switchcenter");
        long cost = System.currentTimeMillis() - start;
        Logger.log("SwitchCenter", "init mmkv:" + cost + "ms");
    }

    /** Reads a raw value from MMKV. */
    private String readMmkv(String key) {
        // The empty-string default means an absent key reads as empty text.
        String value = store.getString(key, "");
        Logger.log("SwitchCenter", "from mmkv " + key + ":" + value);
        return value;
    }

    @Override
    public String getSwitch(String category, String key) {
        // Key format: "switchs.{category}.{key}"
        String fullKey = "switchs." + category + "." + key;
        // For category "a" and key "b" the lookup key is switchs.a.b.
        return readMmkv(fullKey);
    }
}
