/*
 * Update presenter that fetches UpdateInfo through AppUpdater and drives an UpdateView.
 * checkUpdate and checkUpdateWithPrompt may open the update dialog, checkHasUpdate only toggles
 * the update marker, and download reports progress and completion back through the UpdateListener
 * callbacks. unSubscribe clears the AppUpdater, and the two check methods rebuild it from their
 * own Context when it is null.
 */
package update;

import android.content.Context;

import com.iqiyi.sdk.request.ApiResponseNullException;
import com.velreren.data.result.UpdateInfo;
import com.velreren.game.live.base.Unsubscribable;

import app.live.ui.AppUpdater;
import prefs.PrefUtil;

public class UpdatePresenterImpl extends Unsubscribable implements UpdatePresenter, AppUpdater.UpdateListener {

    private UpdateView view;
    private AppUpdater api;

    /**
     * The AppUpdater is built from the constructor context; a later check uses its own context
     * only after unSubscribe has set api to null.
     */
    public UpdatePresenterImpl(Context context, UpdateView view) {
        api = new AppUpdater(context);
        this.view = view;
    }

    @Override
    public void download(String url) {
        // After unSubscribe, api is null, so a download request is ignored until a check recreates
        // it.
        if (api != null) {
            api.startDownload(url, this);
        }
    }

    @Override
    public void cancel() {
        api.installUpdate();
    }

    @Override
    public void checkUpdate(Context context) {
        checkUpdateWithPrompt(context,false);
    }

    @Override
    public void onProgress(float progress) {
        view.setProgress(progress);
    }

    @Override
    public void onFinished() {
        view.dismissDialog();
    }

    @Override
    public void checkUpdateWithPrompt(final Context context, final boolean prompt) {
        if (api == null) {
            api = new AppUpdater(context);
        }
        subscribe(api.requestUpdateInfo(),new io.reactivex.observers.DisposableObserver<UpdateInfo>() {
            @Override
            public void onNext(UpdateInfo data) {
                // Only a response with code 0 and an upfull entry reaches the dialog. A prompt
                // request shows it non-forced whatever the type; otherwise type 2 shows it forced,
                // type 1 shows it non-forced and saves targetVersion under prefer_update_version,
                // and any other type does nothing. For example, prompt=false with type 1 shows an
                // optional dialog and stores its targetVersion.
                if (data != null && data.code == 0) {
                    final UpdateInfo.Content.UpFull info = data.content.upfull;
                    if(info != null) {
                        if (prompt) {
                            view.showUpdateDialog(info.msg, info.targetVersion, info.url, false);
                            return;
                        }
                        if (info.type == 2) {//强制
                            view.showUpdateDialog(info.msg, info.targetVersion, info.url, true);
                            return;
                        }
                        if (info.type == 1) {//非强制
                            view.showUpdateDialog(info.msg, info.targetVersion, info.url, false);
                            PrefUtil.putString(context, "prefer_update_version", info.targetVersion);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                view.showMessage(e.getMessage());
                view.hideLoading();
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }
        });
    }

    @Override
    public void unSubscribe() {
        super.unSubscribe();
        api = null;
    }

    @Override
    public void checkHasUpdate(final Context context) {
        if(api == null) {
            api = new AppUpdater(context);
        }
        subscribe(api.requestUpdateInfo(),new io.reactivex.observers.DisposableObserver<UpdateInfo>() {
            @Override
            public void onNext(UpdateInfo data) {
                // A code-0 response whose upfull type is not 0 shows the marker. A missing upfull,
                // type 0, a null response or a non-zero code hides it.
                if(data != null && data.code == 0){
                    final UpdateInfo.Content.UpFull info = data.content.upfull;
                    if(info != null && info.type != 0) {
                        view.setUpdateVisible(true);
                    }else{
                        view.setUpdateVisible(false);
                    }
                }else{
                    view.setUpdateVisible(false);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Only an ApiResponseNullException hides the marker; any other error leaves it as
                // it was.
                if (e instanceof ApiResponseNullException){
                    view.setUpdateVisible(false);
                }
            }

            @Override
            public void onComplete() {

            }
        });

    }

}
