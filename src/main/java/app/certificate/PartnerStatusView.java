package app.certificate;

import com.velreren.live.push.ui.certificate.data.PartnerStatus;
import com.velreren.live.push.ui.net.IToastView;

/**
 * 厂商接口view
 */

public interface PartnerStatusView extends com.velreren.game.live.base.BaseView, IToastView {

    /**
     * 成功同步厂商配置
     */
    void onPartnerSynced();

    /**
     * 显示厂商状态
     *
     * @param partnerStatus data
     */
    void showPartnerStatus(PartnerStatus partnerStatus);
}
