/*
 * Uploads one identity image file under an upload id and reports the outcome to an UploadView.
 * Progress goes to the caller's listener through the data source. Completion maps to
 * onUploadSuccess, while both thrown errors and server error codes map to onUploadFailed.
 */
package app.certificate;

import com.velreren.live.push.ui.certificate.datasource.datasource.CertificateDataSource;
import com.velreren.live.push.ui.net.request.ProgressRequestBody;
import com.velreren.live.push.ui.net.subscriber.LiveSubscriber;

import com.velreren.game.live.base.Unsubscribable;

import java.io.File;

/**
 * 图片上传接口presenter
 */

public class IdentityUploadPresenter extends Unsubscribable implements com.velreren.game.live.base.BasePresenter {

    private CertificateDataSource dataSource;

    private UploadView view;

    public IdentityUploadPresenter(UploadView view, CertificateDataSource dataSource) {
        this.dataSource = dataSource;
        this.view = view;
    }

    public void uploadIdentity(File identity, String uploadId, ProgressRequestBody.Listener listener) {
        subscribe(dataSource.uploadIdentity(identity, uploadId, listener),
                new LiveSubscriber<Void>(view) {
                    @Override
                    public void onSuccess(Void aVoid) {
                        if (view != null) {
                            view.onUploadSuccess();
                        }
                    }

                    // super runs first, so the base subscriber still handles the throwable before
                    // the view hears of the failure. Each callback checks the view for null.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view != null) {
                            view.onUploadFailed();
                        }
                    }

                    // A server error code counts as a failed upload, just like a thrown error.
                    @Override
                    public void onErrorCode(String code, String msg, Void aVoid) {
                        super.onErrorCode(code, msg, aVoid);
                        if (view != null) {
                            view.onUploadFailed();
                        }
                    }
                });
    }
}
