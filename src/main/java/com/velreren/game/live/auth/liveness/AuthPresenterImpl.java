package com.velreren.game.live.auth.liveness;

import com.velreren.game.live.base.Unsubscribable;
import com.velreren.live.push.ui.certificate.datasource.datasource.CertificateDataSource;
import com.velreren.live.push.ui.net.subscriber.LiveSubscriber;

import java.io.File;

/**
 * Uploads the liveness data with the identity fields as its parameters (certificate upload). An
 * answer from the server, accepted or refused, is recorded on the view and leads to the result
 * page; a failed request ends the check.
 */
public class AuthPresenterImpl extends Unsubscribable implements AuthPresenter {

    private final CertificateDataSource dataSource;
    private final AuthView view;

    public AuthPresenterImpl(CertificateDataSource dataSource, AuthView view) {
        this.dataSource = dataSource;
        this.view = view;
    }

    @Override
    public void submitAuth(String dataFilePath, String idCardInfo) {
        subscribe(dataSource.uploadIdentity(new File(dataFilePath), idCardInfo, (progress, speed) -> { }),
                new LiveSubscriber<Void>(view) {
                    @Override
                    public void onSuccess(Void data) {
                        view.onSilentAuthResult(false, null);
                        view.navigateToAuthResult();
                    }

                    @Override
                    public void onErrorCode(String code, String msg, Void data) {
                        view.onSilentAuthResult(true, msg);
                        view.navigateToAuthResult();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.onAuthCancelled();
                    }
                });
    }
}
