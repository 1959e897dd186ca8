/*
 * Single entry point for pingback sending: it owns a PostMan, which merges and delivers packages,
 * and a StoreOffice, which saves undelivered packages to a Room database and feeds them back for
 * delivery. init attaches the database and triggers a first populate, and setOfflineMode(false)
 * triggers another. Once quit has run, the static quit flag makes post, populate, init, register
 * and setOfflineMode throw IllegalStateException for the rest of the process.
 */
package pingback4;

import android.content.Context;

import androidx.room.Room;

import com.velreren.game.live.pingbackv2.db.PbDatabase;

import java.util.List;

public class PingbackManager {

    /**
     * Read from both workers' threads: in offline mode PostMan stores instead of delivering and
     * StoreOffice skips populating.
     */
    private volatile boolean offlineMode;
    final PostMan postMan;
    final StoreOffice storeOffice;

    private static PingbackManager instance = new PingbackManager();

    private static volatile boolean quit = false;

    private PingbackManager() {
        postMan = new PostMan(this);
        storeOffice = new StoreOffice(this);
    }

    private void checkNotQuit() {
        if (quit) {
            throw new IllegalStateException("PbMgr has quit, should not be used again.");
        }
    }

    public static PingbackManager getInstance() {
        return instance;
    }

    public static void setDebug(boolean isDebug) {
        PingbackLog.setDebug(isDebug);
    }

    public void post(PbPackage pack) {
        checkNotQuit();
        postMan.post(pack);
    }

    public void populate() {
        checkNotQuit();
        storeOffice.schedulePopulate();
    }

    public void init(Context context) {
        checkNotQuit();
        // closeOnShutdown is true, so StoreOffice.shutdown closes this database.
        PbDatabase database = Room.databaseBuilder(context.getApplicationContext(), PbDatabase.class, "pingback_v2").build();
        storeOffice.init(database, true);
        populate();
    }

    public boolean isOfflineMode() {
        return offlineMode;
    }

    /**
     * Stops PostMan first so no new deliveries start, hands its drained packages to StoreOffice,
     * then shuts StoreOffice down and returns whether its queue finished within the wait; a second
     * call returns true and does nothing.
     */
    public synchronized boolean quit() {
        if (quit) {
            return true;
        }

        quit = true;

        List<PbPackage> waiting = postMan.drainPending();
        for (PbPackage pack : waiting) {
            storeOffice.store(pack);
        }

        return storeOffice.shutdown();
    }

    public void register(String host, DeliveryListener listener) {
        register(host, listener, false);
    }

    /**
     * 注册 host 对应的 HostMan
     *
     * @param host 需要注册的host
     * @param listener 该host的发送器
     * @param isBlocked 为true时此host的包不合并，直接发送，默认false
     */
    public void register(String host, DeliveryListener listener, boolean isBlocked) {
        checkNotQuit();
        postMan.registerHost(host, listener, isBlocked);
    }

    public void setOfflineMode(boolean offlineMode) {
        checkNotQuit();
        this.offlineMode = offlineMode;
        if (!offlineMode) {
            populate();
        }
    }

}
