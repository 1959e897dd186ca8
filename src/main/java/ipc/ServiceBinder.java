package ipc;

import org.velreren.video.module.icommunication.ModuleManager;

/**
 * The link of a process to the host process's modules. The host process holds its modules itself,
 * so there a bind callback runs at once; this app binds no other process to the host.
 */
public final class ServiceBinder {

    /** How often a failed bind to the host process is tried again. */
    public static int retryTime;

    private static final ServiceBinder INSTANCE = new ServiceBinder();

    private ServiceBinder() {
    }

    public static ServiceBinder getInstance() {
        return INSTANCE;
    }

    public void addOnBindCallback(OnBindCallback callback) {
        if (ModuleManager.getInstance().isHostProcess()) {
            callback.onSuccess();
        }
    }

    public interface OnBindCallback {
        void onSuccess();
    }
}
