package app.device;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * The device's hardware as the request parameters describe it (DeviceInfoJson): the CPU's top
 * frequency and core count, total memory, gyroscope, GPU.
 */
public class DeviceHardwareInfo {

    private static final String CPU_MAX_FREQ = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";

    /** The first CPU's top frequency in kHz as the kernel gives it, or "" when unreadable. */
    public static String readCpuFreq() {
        try (BufferedReader reader = new BufferedReader(new FileReader(CPU_MAX_FREQ))) {
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * The GPU's name needs a GL context, which these requests have none of; the parameter stays
     * empty.
     */
    public static String getGpuInfo() {
        return "";
    }

    public static boolean hasGyroscope(Context context) {
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        return manager != null && manager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null;
    }

    public static int getCpuCoreCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    /** Total memory in MB, like the hardware json's "mem". */
    public static String getMemInfo() {
        return DeviceInfoUtil.getMemorySize() / (1024 * 1024) + "MB";
    }
}
