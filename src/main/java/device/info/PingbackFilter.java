package device.info;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

import org.velreren.android.pingback.CloudControlManager;
import org.velreren.android.pingback.Pingback;

import pingback.store.NativeLibLoader;

public class PingbackFilter {

    /**
     * check whether "path-t" of this pingback is in the configured list
     * and the native library did not fail to load
     */
    public static boolean isPathInFilterList(Pingback pingback){
        // The identifier has the form path-t, e.g. path "/b" with t "20" gives "/b-20"; a missing
        // t yields "/b-null".
        String path = pingback.getPath();
        String filterList = CloudControlManager.getUseMmkv();
        if(TextUtils.isEmpty(filterList)) return false;

        String t = (String) pingback.getParams().get("t");
        String identifier = path + "-" + t;
        List list = Arrays.asList(filterList.split(","));
        // A match still returns false once the native library has failed to load, so callers do
        // not take that path.
        return list.contains(identifier) && !NativeLibLoader.isLoadFailed();
    }
}
