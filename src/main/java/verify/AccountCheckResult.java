/*
 * The static factory of copies a MultiAccountResult's flag, message and account list reference
 * into a new result, and sets hasMultiAccount to that same flag.
 */
package verify;

import multiaccount.MultiAccountResult;

/**
 * The multi-account check after a login, as OtherWayView reads it.
 */
public class AccountCheckResult extends MultiAccountResult {
    public boolean hasMultiAccount;

    static AccountCheckResult of(MultiAccountResult result) {
        AccountCheckResult check = new AccountCheckResult();
        check.isMultiAccount = result.isMultiAccount;
        check.hasMultiAccount = result.isMultiAccount;
        check.msg = result.msg;
        check.accounts = result.accounts;
        return check;
    }
}
