/*
 * Carries one module call across a binder boundary: the target module name, an optional callback
 * binder and an optional ModuleBean payload. Reading must follow the write order: name, binder,
 * bean class name, bean. After each write the parcel size is checked, and large parcels are logged
 * and reported.
 */
package org.velreren.video.module.icommunication.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.velreren.video.module.icommunication.ModuleBean;
import org.velreren.video.module.utils.APMUtils;
import org.velreren.video.module.utils.LogUtils;
import org.velreren.video.module.v2.exception.MMLargeParcelDataException;

public class IPCRequest<T extends ModuleBean>  implements Parcelable {
    private String moduleName;
    private IBinder binder;
    private T bean;

    public IPCRequest(T bean, String moduleName) {
        this.bean = bean;
        this.moduleName = moduleName;
    }

    public IPCRequest(Parcel in) {
        moduleName = in.readString();
        binder = in.readStrongBinder();
        // The bean's class name is written ahead of it so the reader can use that class's own
        // loader. An empty or missing name leaves bean null.
        String className = in.readString();
        try {
            if(!TextUtils.isEmpty(className)){
                bean = (T)in.readParcelable(Class.forName(className).getClassLoader());
            }
        } catch (ClassNotFoundException e) {
            // An unknown class is logged and bean stays null; the rest of the request is still
            // usable.
            LogUtils.e(TAG, "error=", e);
        }
    }

    private void checkParcelSize(T bean, String toModule, int dataSize) {
        // dataSize is the size of the whole parcel at the time of the check, so it includes
        // anything written to dest before this request. Example: 1500 bytes with a bean of action
        // 7 going to module m is logged and reported as "To Module=m, Action=7, Parcel size=1500".
        // A size of 1024 or less is silent. A null bean reports action 0.
        if (dataSize > 1024) {
            String info = null;
            int mAction = 0;
            if (bean != null) {
                mAction = bean.getAction();
            }
            info = String.format("To Module=%s, Action=%d, Parcel size=%d", toModule, mAction, dataSize);
            LogUtils.e(TAG, UNIFORM_IPC_PRE, info);
            APMUtils.reportBizException(new MMLargeParcelDataException(info), "MM IPC");
        }
    }

    public IBinder getBinder(){
        return binder;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    public T getBean() {
        return bean;
    }

    public String getModuleName() {
        return moduleName;
    }

    @Override
    public String toString() {
        try {
            // A null bean throws here, and Object's default toString is returned instead.
            return "toModule:"+moduleName+"mAction:"+bean.getAction()+"className:"+bean.getClass().getName();
        } catch (Exception e) {
            LogUtils.e(TAG, "error=", e);
            return super.toString();
        }
    }

    public void setBinder(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(moduleName);
        dest.writeStrongBinder(binder);
        if(null != bean){ 
            dest.writeString(bean.getClass().getName());
            dest.writeParcelable(bean, flags);
        }
        // The size is measured after every field is written, so the bean's own bytes count toward
        // the limit.
        checkParcelSize(bean, moduleName, dest.dataSize());
    }

    public static final Creator<IPCRequest> CREATOR = new Creator<IPCRequest>() {
        @Override
        public IPCRequest createFromParcel(Parcel in) {
            return new IPCRequest(in);
        }

        @Override
        public IPCRequest[] newArray(int size) {
            return new IPCRequest[size];
        }
    };

    private static final String TAG = "MM_IPCRequest";
    private static final String UNIFORM_IPC_PRE = "[MM IPC]";

}
