/*
 * Fixed list of business names that PermissionHelper2.isValidBiz accepts as biz_name; the static
 * block fills it once, when the class is loaded.
 */
package app.tags2;

import java.util.ArrayList;
import java.util.List;

// 业务白名单  ，调用可隐私api前 ，需要将生效的tag 添加到白名单列表中
public final class BizWhitelist {


    /**
     * contains() compares with equals, so a biz_name must match an entry exactly, case included;
     * the field is non-final and package-visible, so other code in app.tags2 can change the list
     * at runtime.
     */
    static List<String> bizNames = new ArrayList<>();

    static {
        bizNames.add("biz_scan");
        bizNames.add("biz_dlna");
        bizNames.add("biz_ar");
        bizNames.add("biz_interact");
        bizNames.add("biz_iq");
        bizNames.add("biz_create_center");
        bizNames.add("biz_avatar");
        bizNames.add("biz_together");
        bizNames.add("biz_wallpaper");
        bizNames.add("biz_child");
        bizNames.add("biz_qixiu");
        bizNames.add("biz_finance");
        bizNames.add("biz_recommend");
        bizNames.add("biz_weather");
        bizNames.add("biz_mini_app");
        bizNames.add("biz_search");
        bizNames.add("biz_player");
        bizNames.add("biz_charity");
        bizNames.add("biz_base_reserve");
        bizNames.add("biz_live");
        bizNames.add("biz_nft");
        bizNames.add("biz_vip");
        bizNames.add("biz_ug");
        bizNames.add("biz_passport");
        bizNames.add("biz_store");
        bizNames.add("biz_cinema");
        bizNames.add("biz_taodou_world");
        bizNames.add("biz_car_transfer");
    }

}
