/*
 * Runs module registration in four parts. registerModulesAsync hands three parts to worker threads
 * named mm-register-thread#0 to #2 through ThreadUtils. It runs the fourth part on the calling
 * thread and then waits on a shared latch for the workers.
 */
package org.velreren.video.module;

import android.content.Context;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import keep.KeepAnnotation;
import org.velreren.video.module.utils.ThreadUtils;

/**
 * 全局模块自动注册
 */

@KeepAnnotation
public class GlobalModuleAutoRegister {
    public static void registerModules(Context context, String process) {
    }

    public static void registerModulesAsync(final Context context, final String process) {
        // The count of 3 matches the three worker tasks. Each task counts down in finally, so a
        // stub that throws still releases the wait.
        final CountDownLatch latch = new CountDownLatch(3);
        //这里新开3条线程同时注册，当前线程注册 stub0，最多等待 600ms
        for (int i = 0; i < 3; i++) {
            // The loop variable is copied into a final local because the anonymous Runnable cannot
            // capture i, which keeps changing.
            final int index = i;
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Indices 0 to 2 map to stubs 1 to 3, leaving stub 0 for the calling
                        // thread.
                        switch (index) {
                            case 0: {
                                registerModulesStub1(context, process);
                                break;
                            }
                            case 1: {
                                registerModulesStub2(context, process);
                                break;
                            }
                            case 2: {
                                registerModulesStub3(context, process);
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                    } finally {
                        latch.countDown();
                    }
                }
            }, "mm-register-thread#" + i);
        }
        // Stub 0 starts only after all three tasks are submitted, so it overlaps with them.
        registerModulesStub0(context, process);
        try {
            // The wait is capped at 600 ms and its result is ignored, so after a timeout this
            // method returns while workers may still be registering.
            latch.await(600, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private static void registerModulesStub0(Context context, String process) {

    }

    private static void registerModulesStub1(Context context, String process) {
    }

    private static void registerModulesStub2(Context context, String process) {
    }

    private static void registerModulesStub3(Context context, String process) {

    }
}
