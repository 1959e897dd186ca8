/*
 * Calls two static methods on a leak-analysis adapter class looked up by name at runtime, so these
 * calls still return when that class is absent. Any failure, from a missing class to an exception
 * inside the call, is printed and turned into a neutral result.
 */
package app.leak;

import android.content.Context;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class LeakCanaryHelper {
    public static List<String> analyzeLeakDump(Context context, File dumpFile, String urlLog) {
        List<String> output = null;
        try {
            Class<?> clz = Class.forName("org.velreren.net.leakcanary.LeakCanaryAdapter");
            Method method = clz.getMethod("analyzeDumpFile", Context.class, File.class, String.class);
            output = (List<String>)method.invoke(null, context, dumpFile, urlLog);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Callers always get a list: a null result or any failure gives an empty one.
        return (null == output) ? new ArrayList<String>() : output;
    }

    public static boolean hasLeakFile(Context context, String category) {
        boolean result = false;
        try {
            Class<?> clz = Class.forName("org.velreren.net.leakcanary.LeakCanaryAdapter");
            Method method = clz.getMethod("existLeakFile", Context.class, String.class);
            // A null or non-Boolean return throws inside the try and leaves the result false.
            result = (Boolean) method.invoke(null, context, category);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
