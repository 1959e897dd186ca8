package org.velreren.video.module.icommunication;

/**
 * What ModuleManager hands out for a module that is missing: it answers no data, and fails every
 * callback, so that callers go on without the module.
 */
public class AppProxy<T> extends BaseCommunication<T> {

    @Override
    public String getModuleName() {
        return "";
    }

    @Override
    public <V> void sendDataToModule(T bean, Callback<V> callback) {
        if (callback != null) {
            callback.onFail(null);
        }
    }
}
