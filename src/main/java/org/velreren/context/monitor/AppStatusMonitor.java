/*
 * Tracks whether the app as a whole is in the foreground or background and announces each change.
 * Within each process the singleton counts started activities through the lifecycle callbacks. On
 * the first start, on a resume, or on the last stop it posts an update to a background executor. A
 * non-main process sends that update through a content provider, while the main process calls
 * updateProcessActivity directly. That synchronized method keeps a count per process and compares
 * the summed total before and after. Weighing screen state and home-key broadcasts, it then sends
 * an enter-foreground or enter-background broadcast and calls the listeners on the main thread.
 */
package org.velreren.context.monitor;

import crash.ExceptionReporter;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import executor.ContextExecutor;

import org.velreren.context.QyContext;
import org.velreren.context.provider.QyContextProvider;

import log.Logger;

public class AppStatusMonitor implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "AppStatusMonitor";
    private static final String SYSTEM_HOME_KEY = "homekey";

    /**
     * Number of this process's activities that are started and not yet stopped; onActivityStopped
     * never lets it drop below zero.
     */
    private volatile AtomicInteger activityCount = new AtomicInteger(0);
    private boolean inBackground = true;
    /**
     * Set by a home-key or gesture broadcast and cleared when an activity starts or the total
     * stays above zero, so it only names an enter-background reason if no activity started after
     * the press.
     */
    private boolean homeKeyPressed = false;

    private String processName;

    /**
     * SCREEN_OFF and SCREEN_ON_LOCKED are treated alike as inactive throughout; only
     * SCREEN_ON_UNLOCK counts as usable.
     */
    enum SCREEN_STATE {
        SCREEN_OFF("screen off"),
        //scree is on, but is locked
        SCREEN_ON_LOCKED("screen on locked"),
        //screen is on, and is unlocked
        SCREEN_ON_UNLOCK("screen on unlocked");

        //for log print only
        String desp;

        SCREEN_STATE(String desp) {
            this.desp = desp;
        }

        @Override
        public String toString() {
            return desp;
        }
    }

    /**
     * Last state read, either from a screen broadcast or at the start of updateProcessActivity;
     * prevScreenState holds the state recorded at the last dispatch or skipped transition, and the
     * two are compared to name reasons.
     */
    private SCREEN_STATE screenState;
    private SCREEN_STATE prevScreenState;

    //cache for the pending enter-foreground Event while screen is lock
    private PendingForeground pendingForeground = null;

    private Context appContext;

    /**
     * Started-activity count reported by each process, keyed by the process value in the update;
     * their sum decides whether the app as a whole has activities in the foreground.
     */
    private volatile ConcurrentHashMap<String, Integer> processActivityCounts = new ConcurrentHashMap<String, Integer>();

    //call back for the libraries which worried about app status change
    public interface StatusListener {
        //the app is entered background
        void onEnterBackground(String reason);
        //the app is entered foreground
        void onEnterForeground(String reason, String activityName);
    }

    //listener is executed in sequence on UI thread
    private CopyOnWriteArrayList<StatusListener> listeners = new CopyOnWriteArrayList<StatusListener>();

    /**
     * Bound to the main looper so listener callbacks can be queued onto the UI thread from
     * executor threads.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The instance is created when getInstance first loads this holder class, and class
     * initialisation makes that construction happen once, even across threads.
     */
    private static class SingletonHolder {
        private static final AppStatusMonitor instance = new AppStatusMonitor();
    }

    public static AppStatusMonitor getInstance() {
        return SingletonHolder.instance;
    }

    //for screen on/homekey broadcast receiver
    public class ScreenOrHomeKeyReceiver extends BroadcastReceiver {
        AppStatusMonitor monitor;

        @Override
        public void onReceive(Context context, final Intent intent) {
            // With the static flag set the broadcast is handled on the receiver's own thread;
            // otherwise it is queued on ContextExecutor so the system-service queries run
            // elsewhere.
            if (handleSynchronously) {
                monitor.handleSystemBroadcast(intent);
                return;
            }

            ContextExecutor.postTask(new Runnable() {
                @Override
                public void run() {
                    monitor.handleSystemBroadcast(intent);
                }
            }, "AppStatusMonitor-handleScreenEvent");
        }
    }

    //cache the pending-foreground event while system leaved to lock screen
    static class PendingForeground {
        String reason;
        String activityName;
    }

    AppStatusMonitor() {

    }

    /**
     * After notifying, records the current screen state as prevScreenState so the next transition
     * is compared with the state at this dispatch.
     */
    private void dispatchEnterBackground(final String reason) {
        inBackground = true;
        Logger.info(TAG, "dispatchEnterBackground reason=" + reason
                + ", homekey: " + homeKeyPressed
                + ", screen state: " + screenState);

        Intent intent = new Intent("org.velreren.video.action.ENTER_BACKGROUND");
        intent.putExtra("reason", reason);
        sendBroadcastSafely(intent);


        //call for interested libraries
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // A listener that throws is reported and skipped, so the remaining listeners still
                // run.
                for (StatusListener listener : listeners) {
                    if (listener == null)
                        continue;
                    try {
                        listener.onEnterBackground(reason);
                    } catch(Exception e) {
                        reporter.ErrorReporter2.report(e);
                    }
                }
            }
        });

        prevScreenState = getScreenState(appContext);

        return;
    }

    /**
     * @param reason reason for dispatching this event
     * @param activityName activityName belongs to
     * @param actFlag if value 1, it means there is started activity currently
     *                              if value is 2, it means there is resumed activity currently*/
    private void dispatchEnterForeground(final String reason, final String activityName, int actFlag) {
        // Two-phase dispatch: a start (flag 1) only caches the reason and activity name, and the
        // event is sent once a resume (flag 2) finds the cache. For example, the app's first start
        // moves the total from 0 to 1 and caches; the following resume leaves it at 1 and reaches
        // here through shouldResumePending.
        if (actFlag == 1) {
            pendingForeground = new PendingForeground();
            pendingForeground.reason = reason;
            pendingForeground.activityName = activityName;

            return;
        }

        // Any other flag, or a resume with nothing cached, sends nothing.
        if (pendingForeground == null || actFlag != 2) {
            Logger.verbose(TAG, "no pending result or not in resume");
            return;
        }

        inBackground = false;
        Logger.info(TAG, "dispatchEnterForeground reason=" + reason
                + ", homekey: " + homeKeyPressed
                + ", screen state: " + screenState
                + ", activityName: " + activityName);

        Intent intent = new Intent("org.velreren.video.action.ENTER_FOREGROUND");
        intent.putExtra("reason", reason);
        sendBroadcastSafely(intent);

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (StatusListener listener : listeners) {
                    if (listener == null)
                        continue;
                    try {
                        listener.onEnterForeground(reason, activityName);
                    } catch(Exception e) {
                        reporter.ErrorReporter2.report(e);
                    }
                }
            }
        });

        // Clearing the cache makes later resumes at a positive count pass by until another start
        // is cached.
        pendingForeground = null;
        prevScreenState = getScreenState(appContext);

        return;
    }

    /**
     * A non-interactive screen means SCREEN_OFF; otherwise the keyguard chooses between locked and
     * unlocked. A missing or throwing PowerManager counts as screen on, and a missing
     * KeyguardManager counts as unlocked.
     */
    private SCREEN_STATE getScreenState(Context context) {
        boolean isScreenOn = true;
        SCREEN_STATE screenState;

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            try {
                isScreenOn = pm.isInteractive();
            } catch(RuntimeException e) {
                ExceptionReporter.report(e);
                isScreenOn = true;
            }
        }

        if (isScreenOn == false) {
            return SCREEN_STATE.SCREEN_OFF;
        }

        KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (mKeyguardManager != null) {
            if (mKeyguardManager.inKeyguardRestrictedInputMode()) {
                screenState = SCREEN_STATE.SCREEN_ON_LOCKED;
            } else {
                screenState = SCREEN_STATE.SCREEN_ON_UNLOCK;
            }
        } else {
            screenState = SCREEN_STATE.SCREEN_ON_UNLOCK;
        }

        return screenState;
    }

    //tracks home key presses and screen state changes from system broadcasts
    private void handleSystemBroadcast(Intent intent) {
        String action = null;
        String reason = null;

        action = intent.getAction();
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
            reason = intent.getStringExtra("reason");
            // Only the reasons homekey and fs_gesture count as a home press; other reasons leave
            // the flag unchanged.
            if (SYSTEM_HOME_KEY.equals(reason) || "fs_gesture".equals(reason)) {
                Logger.info(TAG, "Home key is pressed");
                homeKeyPressed = true;
            }

        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            // Screen broadcasts only refresh screenState; nothing is dispatched here, and the
            // value is used at the next activity transition.
            Logger.info(TAG, "action screen off");
            screenState = getScreenState(appContext);

        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            Logger.info(TAG, "action screen on");
            screenState = getScreenState(appContext);

        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            Logger.info(TAG, "action user present");
            screenState = getScreenState(appContext);
        }

        return;
    }

    /**
     * True only when both the recorded previous state and the current state are off or locked; for
     * example, previous SCREEN_ON_LOCKED and current SCREEN_OFF gives true, while previous
     * SCREEN_ON_UNLOCK gives false.
     */
    private boolean isScreenInactive() {
        return (prevScreenState == SCREEN_STATE.SCREEN_OFF
                || prevScreenState == SCREEN_STATE.SCREEN_ON_LOCKED) &&
                (screenState == SCREEN_STATE.SCREEN_OFF
                || screenState == SCREEN_STATE.SCREEN_ON_LOCKED);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        Logger.debug(TAG, "activity onCreated(): " + activity.getClass().getName());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.debug(TAG, "activity onActivityDestroyed(): " + activity.getClass().getName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.debug(TAG, "activity onPaused(): " + activity.getClass().getName());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The value read is the started-activity count, not a count of resumes. The main process
        // reports every resume; other processes report one only while at most two of their
        // activities are started.
        int resumeCnt = activityCount.get();
        if (QyContext.isMainProcess(activity)) {
            syncActivityInfo(activity, 2);
        } else if (resumeCnt <= 2){
            syncActivityInfo(activity, 2);
        }
        Logger.debug(TAG, "activity onResumed(): " + activity.getClass().getName() + ", resume count=" + resumeCnt);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        Logger.debug(TAG, "activity onActivitySaveInstanceState(): " + activity.getClass().getName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        int count;

        // Only the step from zero to one reports a start (flag 1), which is what can cache a
        // pending foreground event; later starts only raise the count.
        int origCount = activityCount.get();
        if (origCount == 0) {
            count = activityCount.addAndGet(1);
            syncActivityInfo(activity, 1);
        } else {
            count = activityCount.addAndGet(1);
        }

        //cancel homekeypress flag, homekey would not jump out current app
        homeKeyPressed = false;

        Logger.debug(TAG, "activity onStarted(): " + activity.getClass().getName() + ", count=" + count);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // A stop at zero is logged and ignored so the count never goes negative; only the step
        // down to zero reports (flag 4), which can lead to an enter-background dispatch.
        int count = activityCount.get();
        if (count == 0) {
            Logger.warn(TAG, "activity onStopped(): activity cnt already zero");
        } else {
            count = activityCount.decrementAndGet();
            if (count == 0) {
                syncActivityInfo(activity, 4);
            }
        }

        Logger.debug(TAG, "activity onStopped(): " + activity.getClass().getName() + ", count=" + count);
    }

    private void syncActivityInfo(final Activity activity, final int actFlag) {
        // The count is read when this task runs rather than when it was posted, so it already
        // includes any starts or stops handled in between.
        ContextExecutor.postTask(new Runnable() {
            @Override
            public void run() {
                updateActivityInfo(activity, actFlag);
            }
        }, "AppStatusMonitor-syncActivityInfo");
    }

    /**
     * Runtime failures from sendBroadcast are printed and dropped, so the listener notification
     * that follows still happens.
     */
    private void sendBroadcastSafely(Intent intent) {
        try{
            appContext.sendBroadcast(intent);
        }catch(RuntimeException e){
            e.printStackTrace();
        }
    }

    private void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs inline, before the dispatch method returns; from
        // other threads it goes to the front of the main queue, ahead of messages already waiting.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
            return;
        }

        mainHandler.postAtFrontOfQueue(runnable);
    }


    private boolean shouldResumePending(int flag) {
        // A cached start is released only by a resume while the screen is on and unlocked; a
        // resume behind the lock screen leaves it cached.
        if (pendingForeground != null && flag == 2 && screenState == SCREEN_STATE.SCREEN_ON_UNLOCK) {
            return true;
        }

        return false;
    }

    private void updateActivityInfo(Activity activity, int actFlag) {
        int count = activityCount.get();

        ContentResolver resolver = appContext.getContentResolver();
        Uri uri = QyContextProvider.buildUri(appContext, "appstatus");

        // updateProcessActivity reads these same four keys back, whether they arrive through the
        // provider or by the direct call below.
        ContentValues cv = new ContentValues();
        cv.put("process", processName);
        cv.put("activity_cnt", count);
        cv.put("activity_name", activity.getClass().getName());
        cv.put("activity_flag", actFlag);

        if (QyContext.isMainProcess(activity) == false) {
            try {
                // An IllegalArgumentException from the provider is swallowed, so that update is
                // lost without a log.
                resolver.update(uri, cv, null, null);
            } catch (IllegalArgumentException e) {
            }
        } else {
            //update info to process map directly
            updateProcessActivity(activity, cv);
        }

        return;
    }

    /**
     * Synchronized so updates are applied one at a time and the totals, screen state and pending
     * cache change together.
     */
    public synchronized void updateProcessActivity(Context context, ContentValues cv) {
        String process = cv.getAsString("process");
        Integer cnt = cv.getAsInteger("activity_cnt");
        int cntValue = cnt.intValue();

        String activityName = cv.getAsString("activity_name");
        int actFlag = cv.getAsInteger("activity_flag");

        Logger.verbose(TAG, "updateProcessActivity called");

        // The totals before and after replacing this process's entry, not the process's own count,
        // select the branch below. For example, one process going from 1 to 0 while another still
        // holds 2 gives totals of 3 and 2, which falls into the last branch and dispatches
        // nothing.
        int curActivityCnt = getTotalActivityCount();
        processActivityCounts.put(process, cnt);
        int afterActivityCount = getTotalActivityCount();

        // The context from the first call is kept, falling back to the given context when it has
        // no application context; getScreenState below needs it.
        if (appContext == null) {
            appContext = context.getApplicationContext();
            if (appContext == null) {
                appContext = context;
            }
        }

        String reason = "unknown reason";
        //mutex handling for fast screen on -> user_present -> screen_off case
        //     cur state                             prev state
        //    screen off                        activity count: 0
        //   screen unlock                      activity count: 1
        //   screen lock / off                      activity count: 0

        //check current screen state first
        screenState = getScreenState(appContext);
        // The total rose from zero, e.g. 0 to 1, so the app is entering the foreground. The reason
        // names an unlock only when the previous state was off or locked and the screen is now
        // unlocked.
        if (curActivityCnt == 0 && afterActivityCount > curActivityCnt) {
            homeKeyPressed = false;
            if ((prevScreenState == SCREEN_STATE.SCREEN_OFF
                    || prevScreenState == SCREEN_STATE.SCREEN_ON_LOCKED)
                    && screenState == SCREEN_STATE.SCREEN_ON_UNLOCK) {
                reason = "screen on, user unlock the screen";
            }

            // If the screen stayed off or locked throughout, the cache is dropped and
            // prevScreenState is updated, so the next check starts from the current state.
            if (isScreenInactive()) {
                //something is wrong, more activity enter foreground
                // while screen is off / locked
                pendingForeground = null;
                prevScreenState = screenState;
                Logger.warn(TAG, "always screen off, illegal state, do not dispatchEnterForeground");

            } else {
                //case: user lock screen while app is running on background
                //then user unlocks the screen
                dispatchEnterForeground(reason, activityName, actFlag);
            }

        } else if (afterActivityCount == 0 && afterActivityCount < curActivityCnt) {
            // The total fell to zero, e.g. 1 to 0, so the app is leaving the foreground. A pending
            // home press wins as the reason; otherwise a change from unlocked to off or locked is
            // named, and any other case keeps the unknown reason.
            if (homeKeyPressed) {
                reason = "home key pressed by user";
            } else if (prevScreenState == SCREEN_STATE.SCREEN_ON_UNLOCK
                    && (screenState == SCREEN_STATE.SCREEN_OFF
                    || screenState == SCREEN_STATE.SCREEN_ON_LOCKED)) {
                reason = "screen off, user lock the screen";
            }

            if (isScreenInactive()) {
                //we can not dispatch enter-background event in this case
                // no matter screen is turned off or screen is locked
                prevScreenState = screenState;
                Logger.warn(TAG, "always screen off, illegal state, do not dispatchEnterBackground");

            } else {
                dispatchEnterBackground(reason);
            }

        } else if (afterActivityCount > 0) {
            //if we have pending foreground in cache & activity is resumed & screen is unlocked
            if (shouldResumePending(actFlag)) {
                // The reason comes from the cached start, while the activity name is that of the
                // activity now resumed.
                dispatchEnterForeground(pendingForeground.reason, activityName, actFlag);
            }

            homeKeyPressed = false;
        }

        return;
    }

    /**
     * An empty map sums to zero, which is the starting total for the first foreground transition.
     */
    private int getTotalActivityCount() {
        int totalCount = 0;

        Iterator<Map.Entry<String, Integer>> iter = processActivityCounts.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Integer> entry = iter.next();
            totalCount += entry.getValue().intValue();
        }

        return totalCount;
    }

    /**
     * Read by ScreenOrHomeKeyReceiver on each broadcast; when set to true, handling runs inline
     * instead of on ContextExecutor.
     */
    public static boolean handleSynchronously = false;
}
