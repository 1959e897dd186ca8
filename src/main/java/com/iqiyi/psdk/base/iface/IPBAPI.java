package com.iqiyi.psdk.base.iface;

import annotation.KeepAnnotation;

import apicall.ApiCall;

import org.json.JSONObject;

import app.tags.MethodIntCodeTag;
import app.tags.MethodNameTag;
import app.tags.ParamNameTag;

/**
 * The passport server's login API: UserInfoManager.createApi turns each method into a call to
 * the url of its MethodNameTag, each argument sent under its ParamNameTag.
 */
@KeepAnnotation
public interface IPBAPI {
    /**
     * Password login by phone (with its area code) or email; token is the answer of a slide or
     * device verification that the server asked for, empty on the first try.
     */
    @MethodNameTag("https://passport.example/apis/reglogin/login.action")
    @MethodIntCodeTag(1)
    ApiCall<JSONObject> login(@ParamNameTag("area_code") String areaCode, @ParamNameTag("phone") String phone,
                              @ParamNameTag("email") String email, @ParamNameTag("passwd") String passwd,
                              @ParamNameTag("token") String token);
}
