/*
 * Fetches simple user information with a GET request to "user/get_simple_userinfo", reporting the
 * result to the given UI listener through an ApiListener wrapper.
 */
package user;

import android.content.Context;
import android.os.Bundle;

import com.tencent.open.utils.HttpUtils;

import auth.RequestConfig;

import env.AppConfig;

import app.callback.UiListener;

import api.BaseApiRequest;

public class UserInfoRequest extends BaseApiRequest {

    public UserInfoRequest(Context context, RequestConfig config) {
        super(config);
    }

    public void getSimpleUserInfo(final UiListener listener) {
        Bundle params = buildParams();
        ApiListener api = new ApiListener(listener);
        // Uses the config stored by the base class and the parameters from buildParams.
        HttpUtils.request(config, AppConfig.get(), "user/get_simple_userinfo", params, "GET", api);
    }

}
