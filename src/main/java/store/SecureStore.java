package store;

import android.content.Context;

/**
 * A store of the device identity values (iqid, qyid, the OAID certificate), each kept under a
 * preferences name and a key. IqidStore writes every value to two of them and reads the second
 * when the first has nothing.
 */
public interface SecureStore {

    String getString(Context context, String spName, String key, String defValue);

    void putString(Context context, String spName, String key, String value);

    int getInt(Context context, String spName, String key, int defValue);

    void putInt(Context context, String spName, String key, int value);

    long getLong(Context context, String spName, String key, long defValue);

    void putLong(Context context, String spName, String key, long value);
}
