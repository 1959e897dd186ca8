/*
 * Holds per-account binding state in a static list shared by all callers; setBoundById changes the
 * bound flag of the first entry with a matching id.
 */
package login.model;

import java.util.List;

public class AccountBinding {

    public static List<AccountBinding> allAccounts;
    public static String lastEmail;
    public static String lastPhone;
    public int accountId;
    public boolean bound;
    public String bindToken;

    /**
     * Returns false when allAccounts is null or no id matches. Unbinding also clears bindToken,
     * while binding leaves it as it was.
     */
    public static boolean setBoundById(int i, boolean z) {
        List<AccountBinding> list = allAccounts;
        if (list != null) {
            for (AccountBinding accountBinding : list) {
                if (accountBinding.accountId == i) {
                    accountBinding.bound = z;
                    if (!z) {
                        accountBinding.bindToken = null;
                    }
                    return true;
                }
            }
        }
        return false;
    }
}
