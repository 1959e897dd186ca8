package devicedata;

import android.app.ActivityManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.List;
import java.util.TimeZone;

/**
 * The hardware facts that the iqid request carries (DeviceInfoCollector): memory, sensors, CPU,
 * screen, storage and time zone. Each getter answers "" or 0 when the system does not tell.
 */
public final class SystemInfo {

    private SystemInfo() {
    }

    /** Total RAM in bytes. */
    public static long getTotalMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return 0;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.totalMem;
    }

    /** The names of the device's sensors, joined with ",". */
    public static String getSensors(Context context) {
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sm == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        List<Sensor> sensors = sm.getSensorList(Sensor.TYPE_ALL);
        for (Sensor sensor : sensors) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(sensor.getName());
        }
        return sb.toString();
    }

    /** The processor's name from /proc/cpuinfo ("Hardware" or "model name" line). */
    public static String getCpuInfo() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Hardware") || line.startsWith("model name")) {
                    int colon = line.indexOf(':');
                    return colon < 0 ? "" : line.substring(colon + 1).trim();
                }
            }
        } catch (Exception e) {
            // no /proc/cpuinfo readable
        }
        return "";
    }

    /** Screen size in pixels as "width*height". */
    public static String getResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static String getHardware() {
        return Build.HARDWARE;
    }

    /** Size in bytes of the external storage (the app's own data directory when none is mounted). */
    public static long getTotalSdCard(Context context) {
        try {
            boolean mounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
            String path = mounted ? Environment.getExternalStorageDirectory().getPath()
                    : context.getFilesDir().getPath();
            return new StatFs(path).getTotalBytes();
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getCpuAbi() {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }
}
