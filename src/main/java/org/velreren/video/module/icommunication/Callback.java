/*
 * Base callback: subclasses must implement onSuccess, while onFail does nothing unless overridden.
 */
package org.velreren.video.module.icommunication;

import annotation.KeepAnnotation;

@KeepAnnotation
public abstract class Callback<T> {
    public abstract void onSuccess(T t);

    public void onFail(Object data) {
    }
}
