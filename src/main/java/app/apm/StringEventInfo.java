/*
 * Records a named value as text, together with its event type and unit. The constructor takes name
 * first and type second. Nothing parses or checks the value, so numeric readings are carried as
 * strings.
 */
package app.apm;

/**
 * 描述	  字符串信息
 * </p>
 **/
public class StringEventInfo extends ApmExtendedInfo {
    //事件类型 atm、app
    private String type;
    // 标识，类型_名称，如 mem_free
    private String name;
    //值
    private String value;
    //单位
    private String unit;

    public StringEventInfo(String name, String type, String value, String unit) {
        this.name = name;
        this.type = type;
        this.value = value;
        this.unit = unit;
    }

    public String getValue() {
        return value;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getUnit() {
        return unit;
    }

}
