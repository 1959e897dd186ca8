/*
 * Sends a manual certification request made of four string fields through the injected data source
 * and tells the view when it succeeds. The view and data source are set once in the constructor.
 * The request runs through the inherited subscribe with a LiveSubscriber built on the view.
 */
package app.certificate;

import com.velreren.live.push.ui.certificate.data.ArtificialData;
import com.velreren.live.push.ui.certificate.datasource.datasource.CertificateDataSource;
import com.velreren.live.push.ui.net.subscriber.LiveSubscriber;

import com.velreren.game.live.base.Unsubscribable;

/**
 * 人工厂商接口presenter
 */

public class ArtificialCertificatePresenter extends Unsubscribable implements com.velreren.game.live.base.BasePresenter {

    private CertificateDataSource dataSource;

    private ArtificialCertificateView view;

    public ArtificialCertificatePresenter(ArtificialCertificateView view, CertificateDataSource dataSource) {
        this.dataSource = dataSource;
        this.view = view;
    }

    public void submitArtificial(String certName, String certNum, String portrait, String frontSide) {
        // The returned ArtificialData is never read. Success only triggers onArtificialSuccess,
        // and only while the view is still non-null.
        subscribe(dataSource.artificialCertificate(certName, certNum, portrait, frontSide),
                new LiveSubscriber<ArtificialData>(view) {
                    @Override
                    public void onSuccess(ArtificialData artificialData) {
                        if (view != null) {
                            view.onArtificialSuccess();
                        }
                    }
                });
    }
}
