/*
 * Turns an internal mode number into a UI error marker. ModeMapper's table is asked first, and its
 * answer wins whenever it is positive; only otherwise does the local switch run, and a mode
 * matched by neither ends at 3. Modes 6 and 9 also read LoginManager, so their result depends on
 * the current account name and finger type.
 */
package login.dispatch;

import account.ui.helper.ModeMapper;

import passport.auth.LoginManager;

public class ErrorCodeMapper extends ModeMapper {

    /**
     * 错误码转ui错误标识
     */
    public static int mapErrorCode(int mode) {
        int errCode = ModeMapper.mapModeToValue(mode);
        // A zero or negative value from ModeMapper is treated as no mapping, which lets the local
        // table decide.
        if (errCode > 0) {
            return errCode;
        }
        switch (mode) {
            case 3:
                return 18;
            case 6:
                // Only the exact account name "1" gives 25; any other name, null included, gives
                // 24.
                if ("1".equals(LoginManager.getInstance().getAccountName())) {
                    return 25;
                }
                return 24;
            case 7:
                return 4;
            case 8:
                return 2;
            case 9:
                // Finger type 2 gives 28, 3 gives 29, 1 or 5 gives 24, 4 gives 30, and any other
                // value gives 26; each test reads getFingerType again.
                if (LoginManager.getInstance().getFingerType() == 2) {
                    return 28;
                }
                if (LoginManager.getInstance().getFingerType() == 3) {
                    return 29;
                }
                if (LoginManager.getInstance().getFingerType() == 1
                        || LoginManager.getInstance().getFingerType() == 5) {
                    return 24;
                }
                if (LoginManager.getInstance().getFingerType() == 4) {
                    return 30;
                }
                return 26;
            case 10:
                return 22;
            case 11:
                return 6;
            case 12:
                return 5;
            case 13:
            case 130:
            case 131:
            case 132:
                return 32;
            case 14:
                return 33;
            case 15:
                return 34;
            case 16:
                return 35;
            case 17:
                return 36;
            case 18:
            case 19:
                return 50;
            case 20:
            case 21:
                return 51;
            case 22:
                return 29;
            case 23:
                return 52;
            case 141:
                return 33;
        }
        // Reached only by modes that no case above lists.
        return 3;
    }
}
