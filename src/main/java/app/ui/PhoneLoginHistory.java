/*
 * Keeps the two most recent login phone numbers, encrypted in preferences, and a decrypted
 * in-memory copy used for prefix suggestions. The preference slot "one" holds the newest number
 * and "two" the one before it.
 */
package app.ui;

import prefs.PrefUtil;

import app.passport.switchlogin.PassportPrefs;
import app.passport.switchlogin.StringUtils2;

import app.passport.crypto.CipherUtils;
import account.UserInfoManager;

import java.util.ArrayList;
import java.util.List;

public class PhoneLoginHistory {
    /**
     * Volatile so double-checked locking in getInstance publishes a fully constructed instance.
     */
    private static volatile PhoneLoginHistory instance;
    /**
     * Holds the newest number first, then the previous one, with at most two entries.
     */
    private final List<String> phones = new ArrayList<>();

    private PhoneLoginHistory() {
        loadPhones();
    }

    public static PhoneLoginHistory getInstance() {
        if (instance == null) {
            synchronized (PhoneLoginHistory.class) {
                if (instance == null) {
                    instance = new PhoneLoginHistory();
                }
            }
        }
        return instance;
    }

    public List<String> getMatchingPhones(String input) {
        List<String> suggestions = new ArrayList<>();
        for (String phone : phones) {
            if (StringUtils2.isEmpty(phone)) continue;
            // An empty input matches every stored number.
            if (phone.startsWith(input)) {
                suggestions.add(phone);
            }
        }
        return suggestions;
    }

    public void savePhone(String newPhone) {
        // Invalid numbers, or auto-save being switched off, leave the stored history untouched.
        if (!StringUtils2.isPhoneNumber(newPhone) || !PassportPrefs.isAutoSavePhoneFillUserName()) return;

        String old = PrefUtil.getString(UserInfoManager.getContext(), "psdk_phone_has_login_one", "");
        // The older ciphertext is copied across as it is. Saving the same number twice leaves it
        // in both slots.
        PrefUtil.putString(UserInfoManager.getContext(), "psdk_phone_has_login_two", old);
        PrefUtil.putString(UserInfoManager.getContext(), "psdk_phone_has_login_one", CipherUtils.encrypt(newPhone));

        loadPhones(); // 刷新缓存
    }

    public void loadPhones() {
        phones.clear();
        String one = CipherUtils.decrypt(PrefUtil.getString(UserInfoManager.getContext(), "psdk_phone_has_login_one", ""));
        // Only decrypted values that pass the "86" phone check are cached, so undecryptable or
        // malformed entries are dropped.
        if (!StringUtils2.isEmpty(one) && StringUtils2.isValidPhone("86", one)) {
            phones.add(one);
        }
        String two = CipherUtils.decrypt(PrefUtil.getString(UserInfoManager.getContext(), "psdk_phone_has_login_two", ""));
        if (!StringUtils2.isEmpty(two) && StringUtils2.isValidPhone("86", two)) {
            phones.add(two);
        }
    }
}
