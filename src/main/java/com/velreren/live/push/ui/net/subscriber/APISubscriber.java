/*
 * Base RxJava Observer for API calls. Subclasses implement onNext and onAPIError and may override
 * onSystemError, which does nothing by default. onError first lets the shared ExceptionHandler
 * swallow known codes. It then sends network (-1) and timeout (-3) failures to onSystemError and
 * every other APIException to onAPIError. Any other throwable is wrapped with code -400 and sent
 * to onSystemError, and each error is logged.
 */
package com.velreren.live.push.ui.net.subscriber;

import android.os.Looper;

import com.velreren.live.push.log.LogUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 具有自己的异常处理结构，能够自己处理异常并回调Callback
 */
public abstract class APISubscriber<T> implements Observer<T> {
    private String TAG = APISubscriber.class.getSimpleName();

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public abstract void onNext(T t);

    /**
     * With a listener set, A00401 triggers onAuthCookieExpired and neither callback runs; without
     * a listener it reaches onAPIError. Code -3 calls onNetWorkTimeoutError and still reaches
     * onSystemError.
     */
    @Override
    public void onError(Throwable t) {
        if (t instanceof APIException) {
            APIException apiException = (APIException) t;
            //拦截处理异常，If return true，直接处理了异常并且不希望用户任何反应则不回调
            if (!suppressException(apiException)) {
                switch (apiException.getErrorCode()) {
                    case "-1":
                    case "-3":
                        onSystemError(apiException);
                        break;
                    default:
                        onAPIError(apiException);
                        break;
                }
            }
            LogUtils.e(TAG, String.format("HTTP SERVICE >>> APIException %s",
                    apiException.toDetailMessage()));
        } else {
            // Wrapped errors skip suppressException entirely, and the log records whether the
            // failure arrived on the main thread.
            onSystemError(APIException.unknownException(t.getMessage()));
            LogUtils.e(TAG, String.format("HTTP SERVICE >>> Not APIException %s isMainThread %b",
                    t.toString(), Looper.myLooper() == Looper.getMainLooper()));
        }
    }

    @Override
    public void onComplete() {

    }

    /**
     * 如果处理过了异常，则不再回调给上层，代码相当于处理了异常
     *
     * @param apiException 异常信息
     * @return 是否已拦截处理
     */
    private boolean suppressException(APIException apiException) {
        return APIException.ExceptionHandler.getInstance().suppressException(
                apiException.getErrorCode());
    }

    /**
     * 请求错误，接口返回自定义的错误信息, 如账号不存在、密码错误等
     */
    public abstract void onAPIError(APIException apiException);

    /**
     * 请求错误，系统错误，无法获取对应的错误信息
     */
    public void onSystemError(APIException apiException) {
    }

}
