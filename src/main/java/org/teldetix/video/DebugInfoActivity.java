/*
 * Builds one text report and shows it in a single TextView. The report covers the active player
 * core, the big-core player and HCDN versions, the loaded and locally downloaded native libraries,
 * and the device identifiers. onCreate calls four append methods in a fixed order, each writing
 * into the shared debugInfo buffer, and only then sets the text, so the order of sections on
 * screen follows the order of calls. When a big or simplified big core is active, the version step
 * also switches that core into forced log upload, so opening the screen changes player state as
 * well as reading it.
 */
package org.teldetix.video;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.log.PlayerLog;
import com.norvabex.cupid.Cupid;
import com.norvabex.player.mctoplayer.PumaPlayer;
import com.velreren.baselib.utils.StringUtils2;
import com.velreren.baselib.utils.device.DeviceUtil;

import java.util.List;

import org.json.JSONObject;
import org.velreren.android.coreplayer.bigcore.PlayerCoreManager;
import org.velreren.android.coreplayer.bigcore.update.ApiType;
import org.velreren.android.coreplayer.bigcore.update.FileUtils;
import org.velreren.android.coreplayer.bigcore.update.LibInfo;
import org.velreren.android.coreplayer.bigcore.update.LibPathHelper;
import org.velreren.context.QyContext;

/**
 *
 * 通过这个activity，查看当前内核信息、SO信息、设备信息等
 *
 */
public class DebugInfoActivity extends Activity {

    private TextView debugText;
    /**
     * Collects every section; the append methods fill it and onCreate reads it once at the end.
     */
    private StringBuffer debugInfo = new StringBuffer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qiyi_sdk_debug_info);

        debugText = (TextView)findViewById(R.id.debug_text);
        // 内核信息
        appendKernelInfo();
        // 大播放内核版本
        appendPlayerVersion();
        // SO基本信息
        appendSoInfo();
        // 设备的基本信息
        appendDeviceInfo();
        // Set only after all sections are appended and never updated later, so the screen shows a
        // snapshot taken at creation.
        debugText.setText(debugInfo.toString());
    }

    /**
     * 当前设备的内核信息
     */
    private void appendKernelInfo() {
        StringBuffer stringBuffer = new StringBuffer("当前内核 : ");
        // The three checks are tried in order; if none matches, only the label and the blank lines
        // are appended, with no core name or id.
        if ((PlayerCoreManager.getInstance().isSystemCore())) {
            // 当前内核是系统内核
            stringBuffer.append("系统内核" + "   id : " + PlayerCoreManager.getInstance().getCurrentCoreInfo().id);
        } else if (PlayerCoreManager.getInstance().isBigCore()) {
            // 当前内核大播放内核
            stringBuffer.append("大播放内核" + "   id : " + PlayerCoreManager.getInstance().getCurrentCoreInfo().id);
        } else if (PlayerCoreManager.getInstance().isSimplifiedBigCore()) {
            stringBuffer.append("大播放精简版内核" + "   id : " + PlayerCoreManager.getInstance().getCurrentCoreInfo().id);
        }
        stringBuffer.append("\n\n");
        debugInfo.append(stringBuffer);
    }

    /**
     * 当前大播放内核的版本信息
     */
    private void appendPlayerVersion() {
        StringBuffer stringBuffer = new StringBuffer("当前大播放内核与HCDN版本号 : ");
        // The try covers the native version calls and the log-upload switch; on an exception,
        // whatever text was already built still gets its trailing newlines and is appended.
        try {
            if (PlayerCoreManager.getInstance().isBigCore() || PlayerCoreManager.getInstance().isSimplifiedBigCore()) {
                stringBuffer.append(PumaPlayer.GetMctoPlayerVersion());
                stringBuffer.append(" ");
                stringBuffer.append(Cupid.getSdkVersion());
                // Runs only inside the big-core branch, because SetMctoPlayerState is sent to that
                // core.
                enableForceUploadLog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        stringBuffer.append("\n\n");
        debugInfo.append(stringBuffer);
    }

    /**
     * 设置内核强制上报日志
     */
    private void enableForceUploadLog() {
        JSONObject stateJson = new JSONObject();
        try {
            // The catch exists only because JSONObject.put declares the checked JSONException.
            stateJson.put("force_upload_log", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }

        PlayerLog.d("qiyippsplay",
                "debug状态下，大播放内核卡顿信息", stateJson.toString());
        PumaPlayer.SetMctoPlayerState(stateJson.toString());
    }
    /**
     *
     * 当前加载的SO信息
     *
     */
    private void appendSoInfo() {
        //当前加载的SO信息
        StringBuffer stringBuffer = new StringBuffer("当前加载的so : ");
        stringBuffer.append("\n");
        // loadedLibs may be null, in which case the section lists no libraries.
        List<String> loadedSoList = PlayerCoreManager.getInstance().getCurrentCoreInfo().loadedLibs;
        if (loadedSoList != null) {
            for (String soName : loadedSoList) {
                stringBuffer.append(soName);
                stringBuffer.append("\n");
            }
        }
        stringBuffer.append("\n\n");
        //当前本地根据服务器获取到最新的SO信息
        StringBuffer localSoInfo = new StringBuffer("当前本地根据服务器获取到最新的so : ");
        localSoInfo.append("\n");
        ApiType mApiType = PlayerCoreManager.getInstance().getLibUpdateManager().getCurrentApiType();
        List<LibInfo> libInfos = PlayerCoreManager.getInstance().getLibUpdateManager().getLibInfos(mApiType);
        // If the current API type yields no lib infos, the code falls back to the default API
        // type; that result can still be null, which the next check handles.
        if (StringUtils2.isEmpty(libInfos)) {
            mApiType = PlayerCoreManager.getInstance().getLibUpdateManager().getDefaultApiType();
            libInfos = PlayerCoreManager.getInstance().getLibUpdateManager().getLibInfos(mApiType);
        }
        if (libInfos != null) {
            for (LibInfo lib : libInfos) {
                localSoInfo.append(lib.toString());
                localSoInfo.append("\n");
                // 内核文件夹
                String soDir = FileUtils.getPath(LibPathHelper.getLibDir(QyContext.getAppContext(), lib));
                // Lists the files for this lib name inside the lib's directory; the loop below
                // indexes the returned array directly.
                String[] soNames = LibPathHelper.listLibFiles(lib.libName, soDir);
                for (int i = 0; i < soNames.length; i ++) {
                    localSoInfo.append(soNames[i]);
                    localSoInfo.append("\n");
                }
                localSoInfo.append("\n");
            }
        }
        // The downloaded-library section is nested into the loaded-library buffer, so both reach
        // debugInfo as one block.
        stringBuffer.append(localSoInfo);
        debugInfo.append(stringBuffer);
    }

    /**
     * Each identifier is appended exactly as QyContext or Build returns it, so a null value
     * appears as the text "null".
     */
    private void appendDeviceInfo() {
        StringBuilder stringBuilder = new StringBuilder("当前设备基本信息:\n");
        stringBuilder.append("imei: ").append(QyContext.getImei(this)).append("\n");
        stringBuilder.append("mac addr: ").append(QyContext.getMacAddress(DebugInfoActivity.this)).append("\n");
        stringBuilder.append("android id: ").append(QyContext.getAndroidId(DebugInfoActivity.this)).append("\n");
        stringBuilder.append("qyid: ").append(QyContext.getQiyiId(DebugInfoActivity.this)).append("\n");
        stringBuilder.append("oaid: ").append(QyContext.getOaid(DebugInfoActivity.this)).append("\n");
        stringBuilder.append("mkey: ").append(QyContext.getMkey()).append("\n");
        stringBuilder.append("os: ").append(Build.VERSION.RELEASE).append("  brand: ").append(Build.BRAND).append("\n");
        stringBuilder.append("model: ").append(DeviceUtil.getModel()).append("  device: ").append(Build.DEVICE).append("\n");

        debugInfo.append(stringBuilder);
    }
}
