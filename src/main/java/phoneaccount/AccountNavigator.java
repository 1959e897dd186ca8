/*
 * Null-guarded navigation helpers: openPage switches a page activity to a page id, and
 * openAccountManage opens a fixed account-management web page in a web view titled from the
 * activity's resources; a null activity makes both do nothing.
 */
package phoneaccount;

import com.iqiyi.psdk.exui.R;

import org.velreren.android.video.ui.account.base.PUIPageActivity;
import org.velreren.android.video.ui.account.inspection.PWebViewActivity;

public class AccountNavigator {

    public static void openPage(PUIPageActivity pb, int pageID) {
        if (pb == null) {
            return;
        }
        pb.switchToPage(pageID);
    }

    public static void openAccountManage(PUIPageActivity pb) {
        if (pb == null) {
            return;
        }
        PWebViewActivity.startWebViewWithType(pb, "https://www.account-center.example/mobile/accountManagement.html",
                4, pb.getString(R.string.psdk_relate_account_manage));
    }
}
