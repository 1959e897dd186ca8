/*
 * Adds three fields, each seeded from QyApm when the object is built, on top of the base fields.
 * As in the base class, the getter behind each field does not match its name: traceId from
 * getSimType(), appName from getTraceId(), appTag from getSessionId(). Only appName and appTag
 * have setters; traceId keeps its initial value.
 */
package app.apm;

import com.velreren.qyapm.agent.android.QyApm;

/**
 * 描述	  BaseInfo扩展信息
 * </p>
 **/
public class ApmExtendedInfo extends ApmBaseInfo {
    // 一次触发 ID
    private String traceId = QyApm.getSimType();
    // app 包名
    private String appName = QyApm.getTraceId();
    // 用户自定义 TAG， 非必填
    private String appTag = QyApm.getSessionId();

    public String getTraceId() {
        return traceId;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppTag() {
        return appTag;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppTag(String appTag) {
        this.appTag = appTag;
    }
}
