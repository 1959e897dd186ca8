/*
 * Registers the fingerprint module under the key "fingerprint". The given process becomes the
 * module's only entry in the v2 process map. The v2 manager gets the instance only when the
 * current process is that one, while the icommunication manager always gets it.
 */
package org.velreren.video.module;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import fingerprint2.FingerprintModule;
import org.velreren.video.module.v2.ModuleManager;
import org.velreren.video.module.v2.internal.ModuleCenter;

public class FingerprintModuleRegister {

    public static void registerFingerprintModule(Context context, String process) {
        //指纹模块进程列表
        List<String> processList = Arrays.asList(new String[]{process});
        //设置模块进程列表
        ModuleCenter.getInstance().initModuleProcessMap("fingerprint",processList);
        //同进程注册指纹模块
        if (processList.contains(ModuleManager.getCurrentProcessName())) {
            // In any other process this step is skipped, but the process list above is recorded
            // either way.
            ModuleManager.registerModule("fingerprint", FingerprintModule.getInstance());
        }
        //同时注册到 icommunication 模块管理器
        org.velreren.video.module.icommunication.ModuleManager.getInstance().
                registerModule("fingerprint", FingerprintModule.getInstance());
    }


}
