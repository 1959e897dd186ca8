package org.velreren.video.module.v2;

/** Creates the module registered under a name. */
public interface ModuleProvider {

    Object createModule(String moduleName);
}
