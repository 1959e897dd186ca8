/*
 * Registers PassportExtraModule under the key "passport_extra". The given process becomes the
 * module's only entry in the v2 process map. The v2 manager gets the instance only when the
 * current process matches, while the icommunication manager always gets it.
 */
package org.velreren.video.module;

import android.content.Context;

import com.iqiyi.passportsdk.PassportExtraModule;

import java.util.Arrays;
import java.util.List;

import org.velreren.video.module.v2.ModuleManager;
import org.velreren.video.module.v2.internal.ModuleCenter;

public class PassportExtraModuleRegister {

    public static void registerPassportExtraModule(Context context, String process) {
        //注册模块进程列表
        List<String> processList = Arrays.asList(new String[]{process});
        //设置模块进程列表
        ModuleCenter.getInstance().initModuleProcessMap("passport_extra",processList);
        //同进程注册PassportExtra模块
        if (processList.contains(ModuleManager.getCurrentProcessName())) { 
            // In any other process this step is skipped, but the process list above is recorded
            // either way.
            ModuleManager.registerModule("passport_extra", PassportExtraModule.getInstance());
        }
        //同时注册到 icommunication 模块管理器
        org.velreren.video.module.icommunication.ModuleManager.getInstance().
                registerModule("passport_extra", PassportExtraModule.getInstance());
    }


}
