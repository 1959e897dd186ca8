/*
 * Carries a labelled list of strings plus the inherited device fields. The constructor stores the
 * given list reference as is, so later changes to that list show up in getItems().
 */
package app.apm;

import java.util.ArrayList;

/**
 * 描述	  List 信息
 * </p>
 **/
public class ListInfo extends ApmExtendedInfo {

    // List<String>
    private ArrayList<String> items;
    // LOG 标识
    private String label;

    public ListInfo(ArrayList<String> items, String label) {
        this.items=items;
        this.label=label;
    }

    public ArrayList<String> getItems() {
        return items;
    }

    public String getLabel() {
        return label;
    }

}
