/*
 * Checks a live-stream title with the data source before letting the view continue. An empty or
 * null title passes at once with no request. Otherwise the loading indicator shows and the request
 * is registered through addSubscription, so unSubscribe can drop it. Only a success clears the
 * indicator and then calls onValidated.
 */
package live.validate;

import android.text.TextUtils;

import com.velreren.live.push.ui.net.datasource.ILiveDataSource;
import com.velreren.live.push.ui.net.subscriber.LiveSubscriber;

import com.velreren.game.live.base.Unsubscribable;

public class TitleValidatePresenter extends Unsubscribable implements TitleValidateContract {

    private ILiveDataSource dataSource;

    private ValidationView view;

    public TitleValidatePresenter(ILiveDataSource dataSource, ValidationView view) {
        this.dataSource = dataSource;
        this.view = view;
    }

    @Override
    public void validateTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            view.onValidated();
            return;
        }
        view.setLoadingIndicator(true);
        addSubscription(dataSource.titleValidate(title, ""), new LiveSubscriber<Void>(view) {
            @Override
            public void onErrorCode(String code, String msg, Void data) {
                super.onErrorCode(code, msg, data);
                view.setLoadingIndicator(false); }

            @Override
            public void onSuccess(Void data) {
                view.setLoadingIndicator(false);
                view.onValidated();
            }
        });
    }
}
