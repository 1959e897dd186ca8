/*
 * Tests a pingback's parameter map: whether type "t" is "20", and whether it carries route
 * information through r_area, r_source or a bstp list that contains "3".
 */
package device.info;

import android.text.TextUtils;

import java.util.Map;

import org.velreren.android.pingback.Pingback;

import com.velreren.baselib.utils.StringUtils2;

/**
 * inner predicates to check pingback
 */
public class PingbackPredicates {

    /**
     * Uses equals on the raw Object, so only the String "20" matches; an Integer 20 gives false.
     */
    public static boolean isTypeTwenty(Pingback pingback){
        Map params = pingback.getParams();
        Object t = params.get("t");
        return "20".equals(t);
    }

    /**
     * Matches "3" alone or as one element of a comma list. For example, "1,3,5" is true, while
     * "13" and " 3" are false.
     */
    private static boolean isBstpThree(String bstp){
        boolean rst = false;
        if("3".equals(bstp)) rst = true;

        if(!TextUtils.isEmpty(bstp) && bstp.contains(",")){
            String[] split = bstp.split(",");

            for(int i = 0; i < split.length; i ++){
                String offset = split[i];
                if("3".equals(offset)){
                    rst = true;
                    break;
                }
            }
        }
        return rst;
    }

    public static boolean hasRouteParams(Pingback pingback){
        boolean rst = false;
        try{
            Map params = pingback.getParams();
            // A non-String value throws ClassCastException during the cast, which makes the whole
            // result false even if a later parameter would have matched.
            boolean b = !StringUtils2.isEmpty((String) params.get("r_area"))
                    || !StringUtils2.isEmpty((String) params.get("r_source"))
                    || isBstpThree((String) params.get("bstp"));
            if(b){
                rst = true;
            }
        }catch (ClassCastException e){
            // a non-string value counts as no route params
        }
        return rst;
    }
}
