package org.velreren.video.util.oaid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

/**
 * The service that reads the OAID for the app's processes: its own OaidProvider starts the OAID
 * SDK (and the EMUI id service) once, and the processes that bind it (OaidProvider's
 * getOrFetchOaid) read the ids last read and get each new reading through their callback.
 */
public class OaidService extends Service {
    private final RemoteCallbackList<OaidRemoteCallback> callbacks = new RemoteCallbackList<>();
    private OaidProvider provider;

    private final OaidRemoteService.Stub binder = new OaidRemoteService.Stub() {
        @Override
        public String getOaid() {
            OaidInfo info = provider.getOaidInfo();
            return info == null ? "" : info.oaid;
        }

        @Override
        public String getVaid() {
            OaidInfo info = provider.getOaidInfo();
            return info == null ? "" : info.vaid;
        }

        @Override
        public String getAaid() {
            OaidInfo info = provider.getOaidInfo();
            return info == null ? "" : info.aaid;
        }

        @Override
        public void registerCallback(OaidRemoteCallback callback) {
            if (callback != null) {
                callbacks.register(callback);
            }
        }

        @Override
        public void unregisterCallback(OaidRemoteCallback callback) {
            if (callback != null) {
                callbacks.unregister(callback);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        provider = new OaidProvider(this);
        provider.setOaidCallback(new OaidProvider.OaidCallback() {
            @Override
            public void onOaidInfo(OaidInfo info) {
                deliver(info);
            }
        });
        provider.startInit();
    }

    private synchronized void deliver(OaidInfo info) {
        int n = callbacks.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                callbacks.getBroadcastItem(i).onOaidInfo(info);
            } catch (RemoteException e) {
                // the bound process is gone; RemoteCallbackList drops it
            }
        }
        callbacks.finishBroadcast();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        callbacks.kill();
        super.onDestroy();
    }
}
