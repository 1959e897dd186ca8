/*
 * Parcelable message carrying an action code, a module name, a legacy Parcelable payload and a
 * string-keyed extras map. The Parcel constructor reads fields in the order writeToParcel writes
 * them, with extras last. Read and write failures are logged and reported instead of thrown.
 * recycle resets a bean and returns it to a shared pool.
 */
package org.velreren.video.module.icommunication;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.ArrayMap;
import androidx.core.util.Pools;

import java.util.Map;
import java.util.Set;

import org.velreren.video.module.utils.APMUtils;
import org.velreren.video.module.utils.LogUtils;
import org.velreren.video.module.v2.exception.MMRuntimeException;

public class ModuleBean implements Parcelable {

    private static final Pools.SynchronizedPool<ModuleBean> pool = new Pools.SynchronizedPool<>(10);

    protected ArrayMap<String, Object> extras = new ArrayMap<>();
    /**
     * Packs two values: getAction returns the low 22 bits and getFlags the high 10 bits.
     */
    protected int action;
    protected String moduleName;
    @Deprecated
    private Parcelable eventData;

    public ModuleBean() {
    }

    public ModuleBean(Parcel in) {
        this.action = in.readInt();
        this.moduleName = in.readString();
        eventData = in.readParcelable(ModuleBean.class.getClassLoader());
        try {
            // Read last, matching writeExtras; on failure the bean is still returned, with action,
            // name and payload already set.
            in.readMap(this.extras, ModuleBean.class.getClassLoader());
        } catch (RuntimeException e) {
            LogUtils.e("MMV2_ModuleBean", "read from Parcel error !");
            MMRuntimeException ex = new MMRuntimeException(e);
            APMUtils.reportBizException(ex, "read from Parcel");
        }
    }

    public int describeContents() {
        return 0;
    }

    public int getFlags() {
        // The mask is 0xFFC00000; for example, action 0xC00005 gives flags 0xC00000 and getAction
        // 5.
        return action & (0xFFFFFFFF ^ 0x3fffff);
    }

    public int getAction() {
        return action & 0x3fffff;
    }

    public Object getExtra(String name) {
        return extras.get(name);
    }

    @Override
    public String toString() {
        return "ModuleBean{" +
                "mAction=" + action +
                ", mExtra=" + extras +
                ", mModuleName='" + moduleName + '\'' +
                ", mEventData=" + eventData +
                '}';
    }

    @Deprecated
    public void setEventData(Parcelable eventData) {
        this.eventData = eventData;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.action);
        dest.writeString(this.moduleName);
        dest.writeParcelable(eventData, flags);
        writeExtras(dest, extras);
    }

    /**
     * Clears every field so a pooled bean carries nothing over. When 10 beans are already pooled
     * this one is dropped, and releasing a bean that is already in the pool throws.
     */
    public static void recycle(ModuleBean bean) {
        bean.action = 0;
        bean.moduleName = null;
        bean.eventData = null;
        bean.extras.clear();
        pool.release(bean);
    }

    void writeExtras(Parcel dest, Map<String, Object> extras) {
        if (extras == null) {
            dest.writeInt(-1);
        } else {
            Set<Map.Entry<String, Object>> entries = extras.entrySet();
            int size = entries.size();
            dest.writeInt(size);
            for (Map.Entry<String, Object> entry : entries) {
                dest.writeValue(entry.getKey());
                try {
                    // An unwritable value is replaced by null, so every key still has a value and
                    // the count written above stays correct.
                    dest.writeValue(entry.getValue());
                } catch (RuntimeException e) {
                    dest.writeValue(null);
                    LogUtils.e("MMV2_ModuleBean", "write to Parcel error !");
                    MMRuntimeException ex = new MMRuntimeException(e);
                    APMUtils.reportBizException(ex, "write to Parcel");
                }
            }
        }
    }

    public static final Creator<ModuleBean> CREATOR = new Creator<ModuleBean>() {
        @Override
        public ModuleBean createFromParcel(Parcel source) {
            return new ModuleBean(source);
        }

        @Override
        public ModuleBean[] newArray(int size) {
            return new ModuleBean[size];
        }
    };
}
