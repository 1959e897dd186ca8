/*
 * Records one named event with its type, start time and duration in milliseconds, on top of the
 * inherited device fields. The values are set once in the constructor and only read afterwards.
 * Nothing checks that the duration is non-negative or consistent with the start time.
 */
package app.apm;

/**
 * 描述	  事件信息
 * </p>
 **/
public class EventInfo extends ApmExtendedInfo {
    //开始时间（毫秒）
    private long startTime;
    //事件类型 atm、app
    private String type;
    //时间长度（毫秒）
    private long duration;
    //事件名称
    private String name;

    public EventInfo(String name, String type, long startTime, long duration) {
        this.name = name;
        this.type = type;
        this.startTime = startTime;
        this.duration = duration;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public long getDuration() {
        return duration;
    }
}
