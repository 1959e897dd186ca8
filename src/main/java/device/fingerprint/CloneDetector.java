/*
 * Builds a comma-joined tag string from three independent checks in detect that point to the app
 * running in a cloned or duplicated environment. The lazily created singleton matters because the
 * local server socket it holds stays bound while that instance lives, so another copy of the app
 * trying to bind the same name fails. Tags are added in a fixed order, so the result is an ordered
 * subset of "1", "3" and "4", or an empty string.
 */
package device.fingerprint;

import android.content.Context;
import android.net.LocalServerSocket;

import encoding.EnvEncoder;

import com.velreren.security.fingerprint.wrapper.log.FpDebugLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 克隆环境检测
 */
public class CloneDetector {
    /**
     * Shared instance, made by getInstance on first use.
     */
    public static volatile CloneDetector instance;

    public static CloneDetector getInstance() {
        if (instance == null) {
            synchronized (CloneDetector.class) {
                if (instance == null) {
                    instance = new CloneDetector();
                }
            }
        }
        return instance;
    }
    public volatile LocalServerSocket socket;
    public List<String> knownCloneApps = Arrays.asList(
            "do.multiple.cloner",
            "com.vphonegaga.faqweb",
            "com.vphonegaga.appmarket"
    );

    public String detect(Context mContext) {
        List<String> tag = new ArrayList<>();
        if (mContext == null) {
            return "";
        }
        String packageName = mContext.getPackageName();
        // The bind is attempted once per instance and later calls skip it, so tag "1" can only
        // appear on a call that made the attempt.
        if (socket == null) {
            // 同名本地 socket 已被占用，说明另有实例在运行
            try {
                socket = new LocalServerSocket("dfp" + packageName);
            } catch (IOException ioe) {
                String msg = ioe.getMessage();
                // Only this exact message counts; any other bind failure adds no tag.
                if (msg != null && msg.equals("Address already in use")) {
                    tag.add("1");
                }
            }
        }
        int cnt = 0;
        try {
            for (String knownCloneApp : knownCloneApps) {
                if (AppInstallChecker.isInstalled(mContext, knownCloneApp)) {
                    cnt++;
                }
            }
        } catch (Throwable t) {
            FpDebugLog.log(t.getMessage());
        }
        // At least two listed packages must be installed: one installed package gives cnt 1 and no
        // tag. If the loop throws, the count reached so far is kept.
        if (cnt >= 2) {
            tag.add("3");
        }
        boolean match = false;
        String rgtFilePath = mContext.getFilesDir().getAbsolutePath();
        String pkgName = mContext.getPackageName();
        String dt = "/data/data/" + pkgName + "/files";
        String usr = "/data/user/0/" + pkgName + "/files";
        // Tag "4" is added when the files directory matches neither standard per-user path for
        // this package.
        if (!(dt.equals(rgtFilePath) || usr.equals(rgtFilePath))) {
            match = true;
        }
        if (match) {
            tag.add("4");
        }
        return EnvEncoder.join(",", tag);
    }
}
