/*
 * Captures a timed span: its start, end and duration in milliseconds, plus its name and type. The
 * constructor stores all three times as given and derives none from the others, so duration need
 * not equal endTime minus startTime. For a start of 100 and an end of 250, a caller passes 150 to
 * keep them consistent.
 */
package app.apm;

/**
 * 描述	  Timing信息
 * </p>
 **/
public class TimingInfo extends ApmExtendedInfo {
    //结束时间（毫秒）
    private long endTime;

    //开始时间（毫秒）
    private long startTime;
    //事件类型 atm、app
    private String type;
    //时间长度（毫秒）
    private long duration;
    //事件名称
    private String name;

    public TimingInfo(String name, String type, long startTime, long endTime, long duration) {
        this.name = name;
        this.type = type;
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = duration;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getType() {
        return type;
    }

    public long getDuration() {
        return duration;
    }

    public String getName() {
        return name;
    }

}
