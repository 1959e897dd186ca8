/*
 * Static helpers that report device CPU, memory, codec support and a version string, mostly by
 * forwarding to native methods and rescaling their results. GetCpuFamily instead reads
 * Build.CPU_ABI, and getprop reads a system property through reflection.
 */
package com.norvabex.player.nativemediaplayer;

import android.os.Build;
import android.util.Log;

import java.lang.reflect.Method;

public class CpuInfos {
	public static int GetCpuCount() {
		return native_GetCpuCount();
	}

	/**
	 * Calls the native probe twice; a zero reading gives 1.0, otherwise the value divided by
	 * 1,000,000, e.g. 1800000000 becomes 1800.0.
	 */
	public static float GetCpuFreq() {
	  return native_GetCpuFreq() != 0 ? native_GetCpuFreq() / 1000000.0f : 1.0f;
	}

	/**
	 * Integer division truncates, e.g. 2048500 becomes 2048.
	 */
	public static int GetRamSize() {
	  return native_GetRamSize() / 1000;
	}

	public static String GetCpuFamily() { 
		// Primary ABI name of the build, such as armeabi-v7a, read from Build rather than from
		// native code.
		return Build.CPU_ABI;
	}

	public static String GetPlatform() { 
		return native_GetCpuHardware();
	}
	
	public static int GetCpuFeatures() { 
		return native_GetCpuFeatures();
	}
		
	public static boolean ifSupprotNeon() { 
		return native_GetCpuFeaturesNeon();
	}

	public static boolean ifSupprotVfp() { 
		return native_GetCpuFeaturesVfp();
	}
	
	/**
	 * Looks up the hidden android.os.SystemProperties.get(String, String) by reflection; if the
	 * class or method cannot be found or invoked, the error is logged and defaultValue is
	 * returned.
	 */
	private static String getprop(String property, String defaultValue) {
		String value = defaultValue;
		try {
			Class<?> clazz = Class.forName("android.os.SystemProperties");
			Method method = clazz.getMethod("get", new Class<?>[] { String.class, String.class });
			value = (String)method.invoke(clazz, new Object[] { property, "unknown" });
		} catch (Exception e) {	
			String TAG = "CLog";
			Log.d(TAG, "get property error, " + e.getMessage());
		}
		String TAG = "CLog";
		Log.d(TAG, "get property, " + property + " = " + value);
		return value;
	}
	
	public static boolean IsAML() {
		return native_IsAML();
	}

	public static boolean SupportH265() {
		return native_SupportH265();
	}

	public static String GetMctoPlayerVersion() {
		return native_GetMctoPlayerVersion();
	}

  /**
   * JNI entry points implemented in native code; calling one before its library is loaded throws
   * UnsatisfiedLinkError.
   */
  private static native int native_GetCpuCount();
  
  private static native int native_GetRamSize();

  private static native float native_GetCpuFreq();

  private static native String native_GetCpuHardware();
    
  private static native int native_GetCpuFeatures();
  
  private static native boolean native_GetCpuFeaturesVfp();
  
  private static native boolean native_GetCpuFeaturesNeon();
  
  private static native boolean native_IsAML();

  private static native boolean native_SupportH265();
  
  private static native String native_GetMctoPlayerVersion();
};
