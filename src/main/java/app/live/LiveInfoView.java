/*
 * Callbacks through which LivePresenter2 delivers the live duration, the anchor info and a passed
 * login check.
 */
package app.live;

import com.velreren.live.push.ui.net.IToastView;
import com.velreren.live.push.ui.net.data.ZTAnchorInfo;

public interface LiveInfoView extends IToastView {
    void onLiveDurationLoaded(String duration);

    void onAnchorInfoLoaded(ZTAnchorInfo anchorInfo);

    void onOperationSuccess();
}
