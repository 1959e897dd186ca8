package app.certificate;

import com.velreren.live.push.ui.net.IToastView;

/**
 * 人工厂商接口
 */

public interface ArtificialCertificateView extends com.velreren.game.live.base.BaseView, IToastView {

    /**
     * 人工审核成功
     */
    void onArtificialSuccess();
}
