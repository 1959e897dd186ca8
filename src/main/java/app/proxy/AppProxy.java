package app.proxy;

import app.common.util.ProcessNameUtils;

/** The monitors' view of the app: the name of the process they run in. */
public final class AppProxy {
    private static final AppProxy INSTANCE = new AppProxy();

    private AppProxy() {
    }

    public static AppProxy getInstance() {
        return INSTANCE;
    }

    public String getProcessName() {
        return ProcessNameUtils.getProcessName();
    }
}
