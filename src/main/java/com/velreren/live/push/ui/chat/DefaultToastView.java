/*
 * Implements the toast-view contract by showing each message as a toast, using the context given
 * at construction.
 */
package com.velreren.live.push.ui.chat;

import android.content.Context;

import com.velreren.live.push.ui.net.IToastView;
import com.velreren.live.push.ui.utils.ToastUtils;

/**
 * 默认实现的IToastView
 */
public class DefaultToastView implements IToastView {

    private Context mContext;

    public DefaultToastView(Context context) {
        mContext = context;
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.INSTANCE.showToast(mContext, message);
    }
}
