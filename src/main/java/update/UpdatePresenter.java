/*
 * Presenter contract for app updates: checking the server for a new version, optionally prompting,
 * downloading and cancelling.
 */
package update;

import android.content.Context;

import com.velreren.game.live.base.BasePresenter;

/**
 * 更新
 */

public interface UpdatePresenter extends BasePresenter {

    void download(String versionName);

    void cancel();

    void checkUpdate(Context context);

    /**
     * @param showPrompt 立即显示升级提示
     */
    void checkUpdateWithPrompt(Context context, boolean showPrompt);

    /**
     * 仅仅更新标记，不提示
     */
    void checkHasUpdate(Context context);
}
