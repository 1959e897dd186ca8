/*
 * Contract for sharing the current live room to one chosen channel from an activity.
 */
package app.share;

import android.app.Activity;

import com.velreren.game.live.base.BasePresenter;
import com.velreren.game.live.data.ZTShareChannel;

public interface ShareContract extends BasePresenter {
    void share(ZTShareChannel type, Activity activity);
}
