package org.velreren.video.module.icommunication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import passport.PassportCommunication;

/** How the app's modules are found by name, as LiveApplication registers them at start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModuleManagerTest {

    private static final class NamedModule extends BaseCommunication<ModuleBean> {
        @Override
        public String getModuleName() {
            return "watch_test";
        }
    }

    @Test
    public void modulesAreFoundByNameAndMissingOnesFallBack() throws Exception {
        // Registries are static: a passport module that an earlier test's app start registered is
        // dropped, as in a process whose start registered none.
        ModuleManager.getInstance().unregisterModule("passport");
        java.lang.reflect.Field modules = org.velreren.video.module.v2.ModuleManager.class.getDeclaredField("MODULES");
        modules.setAccessible(true);
        ((java.util.Map<?, ?>) modules.get(null)).remove("passport");
        ModuleManager manager = ModuleManager.getInstance();
        NamedModule module = new NamedModule();
        // A module registered in the process registry is handed out and then kept.
        org.velreren.video.module.v2.ModuleManager.registerModule("watch_test", module);
        assertSame(module, manager.getModule("watch_test", false));
        manager.unregisterModule("watch_test");
        assertSame(module, manager.getModule("watch_test", false));

        // Passport falls back to its stand-by module; another missing module to null or a proxy
        // that fails every callback.
        Object passport = manager.getModule("passport", false);
        assertTrue(passport instanceof PassportCommunication);
        assertNull(manager.getModule("no_such_module", true));
        final Object[] failed = new Object[1];
        manager.getModule("no_such_module", false).sendDataToModule(new ModuleBean(), new Callback<Object>() {
            @Override
            public void onSuccess(Object o) {
                failed[0] = "success";
            }

            @Override
            public void onFail(Object data) {
                failed[0] = "fail";
            }
        });
        assertEquals("fail", failed[0]);
    }
}
