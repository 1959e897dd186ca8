/*
 * Runs in the host process as a bound Android service and passes IPC requests from other processes
 * to local modules found through ModuleManager. Each bind creates a fresh IHostService stub.
 * sendDataToModule is one-way unless the request carries a binder. When it does, the module's
 * Callback result is packed into an IPCResponse and sent back through IHostCallback.
 * getDataFromModule answers synchronously with the same Parcelable-before-Serializable packing.
 * onTransact wraps incoming calls so runtime failures are reported, and in non-debug builds they
 * do not propagate.
 */
package org.velreren.video.module.icommunication.ipc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.io.Serializable;

import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.utils.APMUtils;
import org.velreren.video.module.utils.LogUtils;

import aidl.IHostCallback;
import aidl.IHostService;

import annotation.KeepAnnotation;

@KeepAnnotation
public class HostService extends Service{
    private final static String TAG = "HostService";

    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.v(TAG, "HostService onBind....");
        // A new stub is created on every onBind call. The stub holds no state of its own, so
        // separate binds behave the same way.
        return initBinder();
    }

    private IHostService.Stub initBinder() {
        return new IHostService.Stub() {
            @Override
            public void sendDataToModule(final IPCRequest mRequest) throws RemoteException {
                // A null request is logged and dropped, and the caller receives no error.
                if (mRequest == null) {
                    LogUtils.v(TAG, "sendDataToModule but mRequest is null");
                    return;
                }
                LogUtils.v(TAG, "sendDataToModule:", mRequest.toString());
                // no callback
                if (mRequest.getBinder() == null) {
                    // Without a binder nobody can receive an answer, so the module is called with
                    // the bean only. Every path in this service asks getModule with false.
                    ModuleManager.getInstance().getModule(mRequest.getModuleName(), false).sendDataToModule(mRequest.getBean());
                } else { // with callback
                    // The request's raw binder is wrapped as the caller's IHostCallback proxy. The
                    // Callback below captures it, and that Callback may fire later.
                    final IHostCallback callback = IHostCallback.Stub.asInterface(mRequest.getBinder());
                    ModuleManager.getInstance().getModule(mRequest.getModuleName(), false).sendDataToModule(mRequest.getBean(), new Callback<Object>() {
                        @Override
                        public void onSuccess(Object data) {
                            if (callback != null) {
                                IPCResponse response = new IPCResponse();
                                // A null result still sends an empty response, so the caller's
                                // sendResult fires on every success. Data that is both Parcelable
                                // and Serializable is sent as Parcelable.
                                if (data != null) {
                                    if (data instanceof Parcelable) {
                                        response.setParcelableData((Parcelable) data);
                                    } else if (data instanceof Serializable){
                                        response.setSerializableData((Serializable) data);
                                    } else{
                                        LogUtils.e(TAG, "sendDataToModule not support result...", mRequest.toString());
                                        // This is thrown inside onSuccess before sendResult, so
                                        // the remote caller gets no answer for this request.
                                        throw new IllegalArgumentException("sendDataToModule not support result...");
                                    }
                                }
                                try {
                                    callback.sendResult(response);
                                } catch (RemoteException e) {
                                    LogUtils.e(TAG, "error=", e);
                                }
                            }
                        }

                        @Override
                        public void onFail(Object data) {
                            IPCResponse response = new IPCResponse();
                            try {
                                // The failure value is sent as its toString text. A null value
                                // becomes the fixed fallback string.
                                response.setSerializableData(data != null ? data.toString() : "unknow error!");
                                callback.sendError(response);
                            } catch (RemoteException e) {
                                LogUtils.e(TAG, "error=", e);
                            }
                        }
                    });
                }
            }

            @Override
            public boolean onTransact(int code, Parcel data,
                                      Parcel reply, int flags) throws RemoteException {
                try {
                    // RuntimeExceptions from any AIDL method end up here, including the
                    // IllegalArgumentException thrown by getDataFromModule. They are always
                    // reported. Debug builds then rethrow them; other builds return false to the
                    // binder framework.
                    return super.onTransact(code, data, reply, flags);
                } catch (RuntimeException e) {
                    APMUtils.reportBizException(e, "onTransact error");
                    if (LogUtils.isDebug()) {
                        throw e;
                    }
                    return false;
                }
            }

            @Override
            public IPCResponse getDataFromModule(IPCRequest mRequest) throws RemoteException {
                Object data = ModuleManager.getInstance().getModule(mRequest.getModuleName(), false).getDataFromModule(mRequest.getBean());
                IPCResponse response = new IPCResponse();
                if (data != null) {
                    // This uses the same packing as the callback path. An unsupported result type
                    // throws, and onTransact then catches it.
                    if (data instanceof Parcelable) {
                        response.setParcelableData((Parcelable) data);
                    } else if (data instanceof Serializable) {
                        response.setSerializableData((Serializable) data);
                    } else {
                        throw new IllegalArgumentException("getDataFromModule not support result...");
                    }
                }
                return response;
            }
        };
    }
}
