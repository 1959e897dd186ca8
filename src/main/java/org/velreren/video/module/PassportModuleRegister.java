/*
 * Registers PassportModule under the key "passport". The given process becomes the module's only
 * entry in the v2 process map. The v2 manager gets the instance only when the current process
 * matches, while the icommunication manager always receives it.
 */
package org.velreren.video.module;

import android.content.Context;

import com.iqiyi.passportsdk.PassportModule;

import java.util.Arrays;
import java.util.List;

import org.velreren.video.module.v2.ModuleManager;
import org.velreren.video.module.v2.internal.ModuleCenter;

public class PassportModuleRegister {

    public static void registerPassportModule(Context context, String process) {
        //登录模块进程列表
        List<String> processList = Arrays.asList(new String[]{process});
        //设置模块进程列表
        ModuleCenter.getInstance().initModuleProcessMap("passport",processList);
        //同进程注册登录模块
        if (processList.contains(ModuleManager.getCurrentProcessName())) { 
        	// In any other process this step is skipped, but the process list above is still
        	// recorded.
        	ModuleManager.registerModule("passport", PassportModule.getInstance());
        }
        //同时注册到 icommunication 模块管理器
        org.velreren.video.module.icommunication.ModuleManager.getInstance().
                registerModule("passport", PassportModule.getInstance());
    }


}
