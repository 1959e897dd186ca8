/*
 * Declares two passport endpoints as annotated interface methods. @MethodNameTag gives each
 * method's URL, and @ParamNameTag gives the request name of each argument. Both methods return an
 * ApiCall, which the caller sets up and then sends. opt_login returns a parsed
 * UserInfo.LoginResponse, while generate_opt returns raw JSON.
 */
package com.iqiyi.passportsdk.interflow.api;

import annotation.KeepAnnotation;

import apicall.ApiCall;

import com.iqiyi.passportsdk.model.UserInfo;

import org.json.JSONObject;

import app.tags.MethodIntCodeTag;
import app.tags.MethodNameTag;
import app.tags.ParamNameTag;

@KeepAnnotation
public interface HttpAuthApi {
    /**
     * 单域名认证安全码登录
     */
    @MethodNameTag("https://passport.example/apis/user/opt_login.action")
    @MethodIntCodeTag(1)
    ApiCall<UserInfo.LoginResponse> opt_login(@ParamNameTag("opt_key") String opt_key, @ParamNameTag("fields") String fields,
                                              @ParamNameTag("appVersion") String appVersion, @ParamNameTag("v") String v);

    /**
     * 单域名认证生成安全码
     */
    @MethodNameTag("https://passport.example/apis/user/generate_opt.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> generate_opt(@ParamNameTag("authcookie") String authcookie, @ParamNameTag("type") int type);
}
