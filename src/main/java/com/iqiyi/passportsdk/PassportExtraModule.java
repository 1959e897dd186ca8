package com.iqiyi.passportsdk;

import com.iqiyi.passportsdk.model.PassportExBean;

import org.velreren.video.module.icommunication.BaseCommunication;

/**
 * The passport's extra module (profile, bindings, pendants), registered by
 * PassportExtraModuleRegister under "passport_extra". No caller sends it actions yet, so it
 * answers each with the base's nothing.
 */
public class PassportExtraModule extends BaseCommunication<PassportExBean> {

    private static final PassportExtraModule INSTANCE = new PassportExtraModule();

    public static PassportExtraModule getInstance() {
        return INSTANCE;
    }

    @Override
    public String getModuleName() {
        return "passport_extra";
    }
}
