package org.velreren.video.module.icommunication;

/**
 * A module that others reach through ModuleManager by its name: they hand it beans that carry an
 * action, and it answers at once (getDataFromModule) or through a callback (sendDataToModule).
 */
public interface ICommunication<T> {

    String getModuleName();

    <V> V getDataFromModule(T bean);

    /** Asks the module of the host process; in this single-process app that is this module. */
    <V> V getDataFromHostProcessModule(T bean);

    void sendDataToModule(T bean);

    <V> void sendDataToModule(T bean, Callback<V> callback);
}
