/*
 * Answers requests to the "passport" module behind BaseCommunication by checking each request bean
 * for one flag value, then passing the bean to PassportExBean.release. getDataFromModule returns a
 * type-matched default for the bean's action only when that flag is set, and null otherwise.
 * sendDataToModule sends flagged beans an action-specific failure payload and calls onFail(null)
 * for all others. The single instance is created lazily through a holder class, and its
 * constructor registers an event provider that always yields null.
 */
package passport;

import androidx.core.util.Pair;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;

import java.util.LinkedList;

import org.velreren.video.module.icommunication.BaseCommunication;
import org.velreren.video.module.icommunication.Callback;

/**
 * Fallback passport module: answers data requests with default values and reports failure to callbacks.
 */
public class PassportCommunication  extends BaseCommunication<PassportExBean> {


    /**
     * Null-safe: a null bean reads as not busy, so getDefaultData and notifyFailure, which call
     * bean.getAction(), are reached only with a non-null bean.
     */
    private boolean isServerBusy(PassportExBean bean) {
        return bean != null && bean.getFlag() == 8388608;
    }

    private boolean isLocked(PassportExBean bean) {
        return bean != null && bean.getFlag() == 12582912;
    }

    /**
     * Picks the onFail payload by action code so the callback receives a value shaped like that
     * action's result: the bean from PassportExBean.createDefault() for 200, an empty-string Pair
     * for 209, 0 for 211 and 212, an empty string for the other listed codes and null for unlisted
     * ones. Every branch skips a null callback.
     */
    private <V> void notifyFailure(PassportExBean bean, Callback<V> callback) {
        switch (bean.getAction()) {
            case 200:
                if (callback != null) {
                    callback.onFail(PassportExBean.createDefault());
                }
                break;
            case 202: {
                if (callback != null) {
                    callback.onFail("");
                }
                break;
            }
            case 203: {
                if (callback != null) {
                    callback.onFail("");
                }
                break;
            }
            case 204: {
                if (callback != null) {
                    callback.onFail("");
                }
                break;
            }
            case 205: {
                if (callback != null) {
                    callback.onFail("");
                }
                break;
            }
            case 206: {
                if (callback != null) {
                    callback.onFail("");
                }
                break;
            }
            case 208: {
                if (callback != null) {
                    callback.onFail("");
                }
                break;
            }
            case 209: {
                if (callback != null) {
                    callback.onFail(Pair.create("", ""));
                }
                break;
            }
            case 211: {
                if (callback != null) {
                    callback.onFail(0);
                }
                break;
            }
            case 212: {
                if (callback != null) {
                    callback.onFail(0);
                }
                break;
            }
            case 215: {
                if (callback != null) {
                    callback.onFail("");
                }
                break;
            }
            case 225: {
                if (callback != null) {
                    callback.onFail("");
                }
                break;
            }
            case 234: {
                if (callback != null) {
                    callback.onFail("");
                }
                break;
            }
            case 235: {
                if (callback != null) {
                    callback.onFail("");
                }
                break;
            }
            case 236: {
                if (callback != null) {
                    callback.onFail("");
                }
                break;
            }
            case 237: {
                if (callback != null) {
                    callback.onFail("");
                }
                break;
            }
            case 238: {
                if (callback != null) {
                    callback.onFail("");
                }
                break;
            }
            case 310: {
                if (callback != null) {
                    callback.onFail("");
                }
                break;
            }
            case 311: {
                if (callback != null) {
                    callback.onFail("");
                }
                break;
            }
            default:
                if (callback != null) {
                    callback.onFail(null);
                }
                break;
        }
    }

    /**
     * Initialization-on-demand holder: the instance, and the provider registration in its
     * constructor, are created on the first call, and class loading makes that happen once per
     * class loader.
     */
    public static PassportCommunication getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static PassportCommunication instance = new PassportCommunication();
    }

    /**
     * Maps an action code to a placeholder of the type callers expect. For example, 100 gives
     * Boolean false, 101 a fresh UserInfo, 122 the Integer -1, 123 the Integer 0 and 130 an empty
     * LinkedList. Unlisted codes, such as the whole range 134 to 226, return null.
     */
    private Object getDefaultData(PassportExBean bean) {
        Object defaultResult = null;
        switch (bean.getAction()) {
            case 100:
                defaultResult = false;
                break;
            case 101:
                defaultResult = new UserInfo();
                break;
            case 102:
            case 103:
            case 104:
            case 105:
            case 106:
                defaultResult = "";
                break;
            case 107:
            case 108:
            case 109:
            case 110:
            case 111:
            case 112:
            case 113:
            case 114:
            case 115:
            case 116:
            case 117:
            case 118:
                defaultResult = false;
                break;
            case 119:
            case 120:
            case 121:
                defaultResult = "";
                break;
            case 122:
                defaultResult = -1;
                break;
            case 123:
                defaultResult = 0;
                break;
            case 124:
                defaultResult = -1;
                break;
            case 125:
            case 126:
                defaultResult = false;
                break;
            case 127:
            case 128:
            case 129:
                defaultResult = "";
                break;
            case 130:
                defaultResult = new LinkedList<String>();
                break;
            case 131:
                defaultResult = "";
                break;
            case 132:
            case 133:
                defaultResult = false;
                break;
            case 227:
            case 228:
                defaultResult = false;
                break;
            case 229:
                defaultResult = "";
                break;
            case 230:
            case 231:
            case 232:
            case 233:
                defaultResult = false;
                break;
            case 239:
                defaultResult = "";
                break;
            case 241:
            case 242:
                defaultResult = false;
                break;
            case 243:
                defaultResult = "";
                break;
            case 244:
            case 245:
            case 246:
            case 247:
                defaultResult = false;
                break;
            case 250:
            case 251:
                defaultResult = false;
                break;
            case 252:
                defaultResult = "";
                break;
            case 253:
            case 254:
            case 255:
                defaultResult = false;
                break;
            case 302:
                defaultResult = new UserInfo();
                break;
            case 308:
            case 309:
            case 1200:
            case 1211:
                defaultResult = "";
                break;

            default:

        }
        return defaultResult;
    }

    /**
     * The cast to V is unchecked, so a caller that reads an action with the wrong type fails at
     * its own assignment; for example, reading action 101 as Boolean throws ClassCastException
     * there.
     */
    @Override
    public <V> V getDataFromModule(PassportExBean bean) {
        try {
            if (isServerBusy(bean)) {
                return (V) getDefaultData(bean);
            }
            return null;
        }finally{
            // Runs on every path, including the early return, so the bean is released whether or
            // not a default is returned.
            PassportExBean.release(bean);
        }
    }

    @Override
    public void sendDataToModule(PassportExBean bean) {
        // With no callback, no failure is delivered, so this call's only effect is releasing the
        // bean.
        sendDataToModule(bean, null);
    }

    @Override
    public <V> void sendDataToModule(PassportExBean bean,Callback<V> callback) {
        try {
            // Busy beans get an action-specific failure value and all others get onFail(null), so
            // a non-null callback receives exactly one onFail call and never a success.
            if (isServerBusy(bean)) {
                notifyFailure(bean, callback);
            } else {
                if (callback != null) {
                    callback.onFail(null);
                }
                isLocked(bean);
            }
        }finally{
            PassportExBean.release(bean);
        }
    }

    @Override
    public String getModuleName() {
        return "passport";
    }

    /**
     * Private so that the holder's instance is the only one, reached through getInstance.
     */
    private PassportCommunication() {
        // Registers, once per instance and so once in total through the holder, a
        // PassportEventRegistry provider whose provide method always returns null.
        org.velreren.video.module.event.passport.PassportEventRegistry.getInstance().setProvider(new org.velreren.video.module.event.passport.PassportEventRegistry.Provider() {
            @Override
			public org.velreren.video.module.event.passport.PassportEventRegistry.Data provide(){
				return null;
			}
		});

    }

}
