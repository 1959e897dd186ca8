/*
 * Holds a tag and a map of named extra values on top of the inherited fields. Both are read-only
 * here: no constructor or setter assigns them.
 */
package app.apm;

import java.util.HashMap;

/**
 * 描述	  map信息
 * </p>
 **/

public class MapInfo extends ApmExtendedInfo {
    // 类型 atm、app、plug
    private String tag;
    // 属性列表
    private HashMap<String, Object>  extras;

    public HashMap<String, Object> getExtras() {
        return extras;
    }

    public String getTag() {
        return tag;
    }
}
