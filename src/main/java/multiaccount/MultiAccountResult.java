package multiaccount;

import java.util.List;

/**
 * Whether the logged-in device holds several accounts, the tip to show and the accounts to choose
 * from.
 */
public class MultiAccountResult {
    public boolean isMultiAccount;
    public String msg;
    public List<AccountInfo> accounts;

    /**
     * One account the user may switch to.
     */
    public static class AccountInfo {
        public String uid;
        public String name;
        public String phoneNumber;
        public String areaCode;
    }
}
