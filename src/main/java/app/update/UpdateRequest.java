/*
 * Builds the GET request that asks the server for update information and returns it as an
 * Observable of UpdateInfo. requestUpdate() creates the request, fills it with fixed app and
 * device fields through addCommonParams(), then adds the t and sign values that getSignParams()
 * derives from Protect output. Only the url and context given to the constructor are kept between
 * calls.
 */
package app.update;

import app.config.QiyiConfig;

import android.content.Context;
import android.os.Build;

import com.velreren.Protect;
import com.velreren.baselib.utils.StringUtils2;
import com.velreren.data.result.UpdateInfo;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import org.velreren.context.QyContext;

import app.util.AppVersionUtil;
import app.device.DeviceInfoUtil;
import net.dorraro.NetworkUtils2;
import net.dorrenex.BaseRequest;
import net.dorrenex.GetRequest2;
import app.json.TypeReference;

public class UpdateRequest {

    private String url;
    private Context context;

    public UpdateRequest(String url, Context context) {
        this.url = url;
        this.context = context;

    }

    /**
     * Adds the same set of fields on every call. Most are constants; only the app key, version
     * name, OS release, user agent, network type, id and two clock readings vary by device or
     * time.
     */
    private void addCommonParams(BaseRequest req, Context context) {
        req.addField("api_v", "4.5");
        req.addField("app_k", QiyiConfig.getInstance(context).getExportKey());
        req.addField("app_v", AppVersionUtil.getVersionName(context));
        req.addField("app_t", "biz_game_live");
        req.addField("platform_id", "1031");
        req.addField("dev_os", Build.VERSION.RELEASE);
        req.addField("dev_ua", DeviceInfoUtil.getUserAgent());
        req.addField("dev_hw", "{}");
        req.addField("net_sts", NetworkUtils2.getNetworkTypeCode(context));
        req.addField("net_ip", "{}");
        req.addField("scrn_sts", 0);  //非全面屏，如果传值，传1,则默认全面屏
        req.addField("scrn_res", "1024,768");
        req.addField("scrn_dpi", "320");
        req.addField("qyid", QyContext.getQiyiId(context));
        req.addField("psp_status", 1);
        req.addField("secure_v", 1);
        req.addField("secure_p", "GPhone_game_live");
        req.addField("core", 2);
        // req_sn and init_sid each read the clock separately, so the two values can differ.
        req.addField("req_sn", System.currentTimeMillis());
        req.addField("app_vm", 1);
        req.addField("req_times", 1);
        req.addField("usr_new", 1); //是否为新用户,服务器判断
        req.addField("usr_type", 0); //输入框类型，默认0，QDToken login
        req.addField("init_first_ts", "");  //APP首次启动时间，没有则传空字符串
        req.addField("init_crash", 0); //APP初始化是否发生CRASH，服务器判断
        req.addField("init_sid", System.currentTimeMillis()); //APP启动ID，分析时对应每次进程 启动结束
        req.addField("init_type", 0); //init_type, 0:冷启；1：热启
        req.addField("dev_break", "0");
        req.addField("app_gv", "");
    }


    /**
     * 通过 Protect 生成签名参数 t 和 sign
     */

    public static Map<String, String> getSignParams(Context context) {
        // A null context returns null, and every other failure returns an empty map, so callers
        // must handle both cases.
        if (context == null) {
            return null;
        }

        Map<String, String> signMap = new HashMap<>(4);
        String encodeInfo = null;
        try {
            // Catching Error also covers a missing or failed native library
            // (UnsatisfiedLinkError). In that case encodeInfo stays null and the map is returned
            // empty.
            encodeInfo = Protect.getContent(context, 4, QiyiConfig.getInstance(context).getExportKey(), AppVersionUtil.getVersionName(context));
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        if (!StringUtils2.isEmpty(encodeInfo)) {
            // The string must split on & into exactly two parts. Each part has its t= or sign=
            // prefix removed and is lowercased, so "t=AB12&sign=CD34" gives t=ab12 and sign=cd34.
            // Any other part count leaves the map empty.
            String[] pstArrayInfo = encodeInfo.split("&");
            if (pstArrayInfo != null && pstArrayInfo.length == 2) {
                signMap.put("t", pstArrayInfo[0] != null ? pstArrayInfo[0].replace("t=", "").toLowerCase() : "");
                signMap.put("sign", pstArrayInfo[1] != null ? pstArrayInfo[1].replace("sign=", "").toLowerCase() : "");
            }
        }
        return signMap;
    }

    public Observable<UpdateInfo> requestUpdate() {
        BaseRequest req = new GetRequest2<UpdateInfo>(url, new TypeReference<UpdateInfo>() {
        });
        addCommonParams(req, context);
        Map<String, String> signParams = getSignParams(this.context);
        // Each value is added as a query parameter only when present. A failed signature still
        // sends the request, just without t or sign.
        if (signParams != null) {
            if (signParams.get("t") != null) {
                req.addQuery("t", signParams.get("t"));
            }
            if (signParams.get("sign") != null) {
                req.addQuery("sign", signParams.get("sign"));
            }
        }
        return req.toObservable();
    }
}
