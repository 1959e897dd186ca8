/*
 * Fills one IqidModel with identifiers, hardware and system details and app identity by calling
 * helper getters and copying Build constants. Each call queries every source again and returns a
 * new model; nothing is cached here.
 */
package deviceinfo;

import android.content.Context;
import android.os.Build;

import app.identity.AppInfo;
import app.identity.IqidStore;

import config.PrivacyHelper;

import deviceid.DeviceIdManager;

import devicedata.DeviceInfo2;
import devicedata.SystemInfo;

import org.velreren.video.util.oaid.OaidUtil;
import org.velreren.video.v2.bean.IqidModel;

import adid.AdIdProvider;

/**
 * Device Info Collector - Collects all device information
 */
public class DeviceInfoCollector {

    public static IqidModel collectDeviceInfo(Context context) {
        IqidModel model = new IqidModel();
        
        // Two forms of the same id are stored side by side: one from IqidStore's cloud lookup and
        // one from DeviceIdManager.
        model.iqid = IqidStore.getCloudIqid(context);
        model.localIqid = DeviceIdManager.getQyIdSafe(context);
        
        // Each field holds whatever its helper returns, and some helper names differ from the
        // field names: imei comes from getDeviceIdOrFallback and androidId from getImei.
        model.imei = DeviceInfo2.getDeviceIdOrFallback(context);
        model.androidId = DeviceInfo2.getImei(context);
        model.imsi = DeviceInfo2.getUniqueId(context);
        model.macAddress = PrivacyHelper.getWhiteMacAddress(context);
        model.bluetoothAddress = DeviceInfo2.getBluetoothMac(context);
        
        // Build fields are static constants and need no Context.
        model.product = Build.PRODUCT;
        model.displayRom = Build.DISPLAY;
        model.totalMemory = SystemInfo.getTotalMemory(context);
        model.sensors = SystemInfo.getSensors(context);
        model.board = Build.BOARD;
        model.cpuInfo = SystemInfo.getCpuInfo();
        model.brand = Build.BRAND;
        model.resolution = SystemInfo.getResolution(context);
        model.manufacturer = Build.MANUFACTURER;
        model.hardware = SystemInfo.getHardware();
        model.totalSdCard = SystemInfo.getTotalSdCard(context);
        model.cpuAbi = SystemInfo.getCpuAbi();
        model.timeZone = SystemInfo.getTimeZone();
        
        // channel is taken from AppInfo.getAppKey.
        model.channel = AppInfo.getAppKey();
        model.buildSerial = DeviceInfo2.getSerialNumber(context);
        model.openUdid = AppInfo.getSerial(context);
        model.model = DeviceInfo2.getDeviceModel();
        model.pkgName = context.getPackageName();
        
        // Advertising ids come from two separate providers, one per field.
        model.gaid = AdIdProvider.getGaid(context);
        model.oaid = OaidUtil.getOaid(context);
        model.qyid = AppInfo.getQyid(context);
        model.qyidv2 = AppInfo.getDeviceToken(context);
        model.fakeQyid = DeviceIdManager.getCachedQyId(context);
        
        return model;
    }
}
