package callback;

import com.iqiyi.passportsdk.bean.Region;

import java.util.List;
import java.util.Map;

/** Told the phone regions fetched from passport, grouped by their index letter. */
public interface AreaCodeCallback {

    void onSuccess(Map<String, List<Region>> data);

    void onFailure();
}
