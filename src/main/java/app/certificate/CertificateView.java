package app.certificate;

import com.velreren.live.push.ui.certificate.data.AnchorSensitiveInfo;
import com.velreren.live.push.ui.certificate.data.ArtificialData;
import com.velreren.live.push.ui.certificate.data.PartnerStatus;
import com.velreren.live.push.ui.net.IToastView;

/**
 * 认证信息接口
 */

public interface CertificateView extends com.velreren.game.live.base.BaseView, IToastView {

    /**
     * 展示厂商状态信息
     *
     * @param partnerStatus 厂商状态信息
     */
    void showPartnerStatus(PartnerStatus partnerStatus);

    /**
     * 展示实名认证结果信息
     *
     * @param artificialData response
     */
    void showArtificialResult(ArtificialData artificialData);

    /**
     * 展示认证敏感信息
     *
     * @param sensitiveInfo 认证信息
     */
    void showSensitiveInfo(AnchorSensitiveInfo sensitiveInfo);

    /**
     * 身份证校验成功
     */
    void onVerifyIdCardSuccess();
}
