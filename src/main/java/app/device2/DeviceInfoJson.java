/*
 * Builds two JSON descriptions of the device hardware. Each is returned encoded with
 * StringUtils2.encode, or as "" when a JSONException occurs. getCpuFreq parses the CPU frequency
 * text once and keeps it in a static field.
 */
package app.device2;

import android.content.Context;
import android.os.Build;

import app.device.DeviceHardwareInfo;
import app.device.DeviceInfoUtil;
import app.display.ScreenUtils;
import com.velreren.baselib.utils.StringUtils2;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoJson {

    /**
     * 0 means unknown; a failed or non-positive parse leaves it at that, so later calls read and
     * parse again.
     */
    private static long cachedCpuFreq = 0;

    public static long getCpuFreq(){
        if(cachedCpuFreq <= 0) {
            try {
                // Unparseable text prints the stack trace, and the method returns the previous
                // value, which is 0 on the first call.
                cachedCpuFreq = Long.valueOf(DeviceHardwareInfo.readCpuFreq());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return cachedCpuFreq;
    }
    
    public static String getHardwareJson() {
        try {
            JSONObject hardWareInfo = new JSONObject();
            hardWareInfo.put("cpu", getCpuFreq());
            hardWareInfo.put("gpu", DeviceHardwareInfo.getGpuInfo());
            // The size is divided by 1024 * 1024 in float math before formatting, so 2147483648
            // gives 2048 followed by "MB".
            hardWareInfo.put("mem", StringUtils2.formatFloat(DeviceInfoUtil.getMemorySize() * 1.0f / (1024 * 1024)) + "MB");

            return StringUtils2.encode(hardWareInfo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }


    public static String getDeviceInfoJson(Context context) {
        if(context == null) return "";

        try {
            JSONObject deviceHw = new JSONObject();
            deviceHw.put("scrn_size", ScreenUtils.getScreenDiagonal(context));
            // Here "cpu" is the raw text from readCpuFreq, not the parsed cached number used in
            // getHardwareJson.
            deviceHw.put("cpu", DeviceHardwareInfo.readCpuFreq());
            deviceHw.put("gyro", DeviceHardwareInfo.hasGyroscope(context) ? 1 : 0);
            deviceHw.put("cpu_core", DeviceHardwareInfo.getCpuCoreCount());
            deviceHw.put("mem", DeviceHardwareInfo.getMemInfo());
            deviceHw.put("gpu", DeviceHardwareInfo.getGpuInfo());
            // "display_mem" is always present with an empty string value.
            deviceHw.put("display_mem", "");
            deviceHw.put("platform_ver", Build.VERSION.SDK_INT);

            return StringUtils2.encode(deviceHw.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }
}
