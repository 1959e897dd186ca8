package config;

import android.content.Context;

/**
 * 由外部注入实现，以提供内核所需参数.
 */
public interface PrivacyDelegate {

    /**
     * @param intervalLevel 获取时间间隔的Level
     * @return 返回level对应着的间隔时间，单位为秒. 返回若小于0则表示可以无限时获取不需要判断时间。
     */
    long getIntervalTime(int intervalLevel);

    /**
     * 是否在当前进程直接读取，否则通过QiyiApiProvider跨进程获取.
     *
     * @param context 上下文
     * @return 直接读取返回true，否则返回false。
     */
    boolean isPermitted(Context context);

    /**
     * 是否允许访问隐私相关接口.
     */
    boolean isLicensed();

    /**
     * 返回当前Context，可能为null.
     */
    Context getContext();

}
