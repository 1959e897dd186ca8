/*
 * View side of sharing; closeView dismisses the dialog once a channel share succeeds.
 */
package app.share;

import com.velreren.live.push.ui.base.ILoadingView;
import com.velreren.live.push.ui.net.IToastView;

public interface ShareView extends IToastView, ILoadingView {

    /**
     * 关闭弹框
     */
    void closeView();

}
