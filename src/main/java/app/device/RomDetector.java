/*
 * Guesses the vendor ROM from two signals: a vendor system property read by reflection on
 * android.os.SystemProperties, and the Build.BRAND value. Each isXRom check returns true if either
 * signal matches.
 */
package app.device;

import android.os.Build;
import android.text.TextUtils;

import bg.ErrorReporter2;
import com.velreren.baselib.utils.StringUtils2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class RomDetector {
    private static String getBrand(){
        return StringUtils2.toSafeString(Build.BRAND);
    }
    /**
     * Calls SystemProperties.get(name, default) through reflection. The Class object is passed as
     * the receiver, which Java ignores for a static method. Any failure is reported and the
     * caller's default is returned.
     */
    public static String getSystemProperty(String propName, String defaultValue) {
        String value = defaultValue;
        try {
            Class clzSystemProperties = Class.forName("android.os.SystemProperties");
            Method getMethod = clzSystemProperties.getMethod("get",new Class[]{String.class,String.class});
            value = (String)getMethod.invoke(clzSystemProperties, new Object[] {propName,defaultValue});
        } catch (NoSuchMethodException e) {
            ErrorReporter2.report(e);
        } catch (IllegalAccessException e) {
            ErrorReporter2.report(e);
        } catch (InvocationTargetException e) {
            ErrorReporter2.report(e);
        } catch (ClassNotFoundException e) {
            ErrorReporter2.report(e);
        }catch (Exception e){
            ErrorReporter2.report(e);
        }
        return value;
    }
    public static boolean isEmuiRom() {
        // With "" as the default, an unset property reads as empty and does not count. A
        // HUAWEI-branded device without the EMUI property still returns true through isHuawei.
        boolean isEmuiRom = !TextUtils.isEmpty(getSystemProperty("ro.build.version.emui", ""));
        return isEmuiRom || isHuawei();
    }
    /**
     * The match ignores case, so a brand of "HUAWEI" or "Huawei" counts.
     */
    public static boolean isHuawei(){
        return getBrand().equalsIgnoreCase("huawei");
    }
    public static boolean isMiuiRom() {
        boolean isMiuiRom = !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name", ""));
        return isMiuiRom || isXiaomi();
    }
    public static boolean isXiaomi(){
        return getBrand().equalsIgnoreCase("xiaomi");
    }
    public static boolean isOppoRom() {
        boolean isOppoRom = !TextUtils.isEmpty(getSystemProperty("ro.build.version.opporom", ""));
        return isOppoRom || isOppo();
    }
    public static boolean isOppo(){
        return getBrand().equalsIgnoreCase("oppo");
    }
    public static boolean isVivoRom() {
        boolean isVivoRom = !TextUtils.isEmpty(getSystemProperty("ro.vivo.os.version", ""));
        return isVivoRom || isVivo();
    }
    public static boolean isVivo(){
        return getBrand().equalsIgnoreCase("vivo");
    }
}
