/*
 * Pairs an event name with a millisecond timestamp, both fixed by the constructor, alongside the
 * device and app fields inherited from ApmExtendedInfo.
 */
package app.apm;

/**
 * 描述	  带名字时间信息
 * </p>
 **/
public class NamedTimeInfo extends ApmExtendedInfo {
    // 事件 Key
    private String name;
    // 时间戳，单位：millisecond
    private long time;

    public NamedTimeInfo(String name, long time) {
        this.name = name;
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public long getTime() {
        return time;
    }

}
