/*
 * View side of the update flow: loading and message feedback, the update dialog with its forced
 * flag, the update marker and download progress.
 */
package update;

import com.velreren.game.live.base.BaseView;
import com.velreren.game.live.base.MessageView;

public interface UpdateView extends BaseView, MessageView {

    void hideLoading();

    void showUpdateDialog(String msg, String targetVersion, String url, boolean forced);

    void setUpdateVisible(boolean visible);

    void setProgress(float progress);

    void dismissDialog();
}
