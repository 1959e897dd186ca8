package org.velreren.video.module.icommunication;

/**
 * The base of a module: a module overrides the calls it serves; the rest answer nothing.
 */
public abstract class BaseCommunication<T> implements ICommunication<T> {

    @Override
    public <V> V getDataFromModule(T bean) {
        return null;
    }

    @Override
    public <V> V getDataFromHostProcessModule(T bean) {
        return getDataFromModule(bean);
    }

    @Override
    public void sendDataToModule(T bean) {
        sendDataToModule(bean, null);
    }

    @Override
    public <V> void sendDataToModule(T bean, Callback<V> callback) {
    }
}
