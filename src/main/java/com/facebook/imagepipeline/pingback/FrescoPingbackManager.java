/*
 * Collects per-image load, size and display data into records keyed by a pingback key, and passes
 * each record to a pluggable handler once it holds enough data to report. View lifecycle calls,
 * network timing setters, download results, final image set and failure callbacks all look up the
 * same shared record. Most of them create it through getOrMake, but the failure and hide paths
 * only read existing ones. onFinalImageSet, onImageFailed and onImageViewShown then try
 * handlePingback, which posts and removes the record only when canPost passes. All state is
 * static: pending records, extra info by URL, reported failures, and size/count totals that an
 * optional main-thread timer flushes every interval.
 */
package com.facebook.imagepipeline.pingback;

import android.app.Activity;
import android.graphics.drawable.Animatable;
import android.os.Handler;
import android.os.Looper;

import com.facebook.imagepipeline.image.ImageInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FrescoPingbackManager {
    /**
     * Once mWaitingQueue holds this many records, getOrMake drops every pending record before
     * adding a new one.
     */
    private static final int MAX_RECORDED_SIZE = 100;
    /**
     * Once the failure map holds this many keys, it is emptied entirely rather than trimmed.
     */
    private static final int MAX_RECORDED_SIZE_FOR_FAILURE = 200;
    /**
     * Pending records by pingback key; a record leaves only when handlePingback posts it or the
     * whole map is cleared.
     */
    private static Map<String, QYFrescoPingbackInfo> mWaitingQueue = new ConcurrentHashMap();
    /**
     * Extra info maps keyed by their own "url" value, not by pingback key.
     */
    private static Map<String, Map<String, String>> mPingbackInfoExpand = new ConcurrentHashMap();
    private static FrescoPingbackHandler mPingbackHandler = null;
    /**
     * These four totals grow in handlePingback only while mPostMemeryHitInfo is on, and are reset
     * after each timer flush.
     */
    private static long mMemoryCacheSize = 0;
    private static long mMemoryCacheCount = 0;
    private static long mNetworkRequestSize = 0;
    private static long mNetworkRequestCount = 0;
    private static boolean mPostMemeryHitInfo = false;
    private static Handler mHandler = null;
    private static Runnable mRunnable = null;
    /**
     * Interval in seconds, multiplied by 1000 for postDelayed; the default 5 * 60 gives 300 s, or
     * 300000 ms.
     */
    private static long mMemoryStaticInterval = 5 * 60;
    /**
     * Pingback keys already reported as failed, mapped to their URL; onImageFailed skips any key
     * found here.
     */
    private static Map<String, String> mFailQuenue = new ConcurrentHashMap();

    

    /**
     * A key reported again just overwrites its URL; when 200 keys are held, all are forgotten, so
     * old failures can be reported once more.
     */
    public static void addFailInfoToQueue(final FrescoPingbackManager.QYFrescoPingbackInfo failInfo) {

        if (mFailQuenue.size() >= MAX_RECORDED_SIZE_FOR_FAILURE) {
            mFailQuenue.clear();
        }

        mFailQuenue.put(failInfo.pingbackKey, failInfo.imageURL);

    }

    /**
     *  优先从缓存中读取
     */
    private static QYFrescoPingbackInfo getOrMake(String pingbackKey) {


        // A null key maps to one shared placeholder record, so keyless callers such as
        // setDecodeTime all write into the same record.
        if (pingbackKey == null) {
            pingbackKey = "unkown";
        }

        // Returning the existing record lets every callback for one key fill the same object.
        if (mWaitingQueue.containsKey(pingbackKey)) {
            return mWaitingQueue.get(pingbackKey);
        } else {

            // Reaching 100 pending records discards all of them, half-filled ones included; a
            // later callback for a dropped key starts a blank record.
            if (mWaitingQueue.size() >= MAX_RECORDED_SIZE) {
                mWaitingQueue.clear();
            }
            QYFrescoPingbackInfo info = new QYFrescoPingbackInfo();
            info.pingbackKey = pingbackKey;
            mWaitingQueue.put(pingbackKey, info);
            return info;
        }
    }

    /**
     *  从缓存中拿取pingback信息缓存
     */
    public static QYFrescoPingbackInfo getPingbackInfo(String pingbackKey) {


        // Unlike getOrMake, this never creates a record and returns null for a null or unknown
        // key.
        if (pingbackKey == null) {
            return null;
        }

        if (mWaitingQueue.containsKey(pingbackKey)) {
            return mWaitingQueue.get(pingbackKey);
        }

        return null;
    }

    public static Map<String, String> getPingbackInfoExpand(String imageUrl) {

        // ConcurrentHashMap rejects null keys with a NullPointerException, so a null URL returns
        // null instead.
        if (imageUrl != null) {
            return mPingbackInfoExpand.get(imageUrl);
        }

        return null;
    }

    private static void handlePingback(FrescoPingbackManager.QYFrescoPingbackInfo info) {
        // The record is removed before posting. A later call for the same key, such as
        // onImageViewShown after onFinalImageSet, then fails containsKey and cannot post twice.
        // With no handler set, a record that passes canPost is still removed and dropped.
        if (mWaitingQueue.containsKey(info.pingbackKey) && info.canPost()) {
            mWaitingQueue.remove(info.pingbackKey);
            if (mPingbackHandler != null) {
                info.updateTime();
                mPingbackHandler.postPingBack(info);
            }

            // Only records with a known originSize count. For example, a 2048-byte image from the
            // network adds 2048 to mNetworkRequestSize and 1 to mNetworkRequestCount.
            if (mPostMemeryHitInfo &&info.originSize > 0) {
                if(info.fromNetwork){
                    mNetworkRequestSize += info.originSize;
                    mNetworkRequestCount++;
                }else{
                    mMemoryCacheSize += info.originSize;
                    mMemoryCacheCount++;
                }
            }

            // For an AbsFrescoPingbackHandler, every posted record also produces an "image_back"
            // empty-window pingback.
            if(mPingbackHandler instanceof AbsFrescoPingbackHandler){
                ((AbsFrescoPingbackHandler)mPingbackHandler).postEmptyWindowPingback(info,"image_back");
            }
        }
    }
    /**
     * Reports only records still pending, that is, not yet posted. Intervals and display time are
     * refreshed, but the record stays in the map.
     */
    private static void handleRelativeEmptyWindowPingback(FrescoPingbackManager.QYFrescoPingbackInfo info) {
        if (mPingbackHandler instanceof AbsFrescoPingbackHandler) {
            if(info!=null&&mWaitingQueue.containsKey(info.pingbackKey)){
                info.updateTime();
                info.updateDisplayTime();
                ((AbsFrescoPingbackHandler)mPingbackHandler).postEmptyWindowPingback(info,"view_hide");
            }

        }
    }


    public static void handleSettingInfo(Map<String, String> extraInfo) {
        // Setting info is dropped when no handler is registered.
        if(mPingbackHandler!=null){
            mPingbackHandler.postSettingInfo(extraInfo);
        }
    }

    public static void onFinalImageSet(String pingbackKey, Activity activity, int showHeight, int showWidth, Map<String, String> pingbackInfoExpand, ImageInfo info, Animatable animatable, FrescoPingbackInterface pingbackInterface) {

        // activity must not be null here, because its class name is read below. Non-positive view
        // sizes become -1, so canPost's size check fails for them.
        if (pingbackKey == null) {
            return;
        }

        FrescoPingbackManager.QYFrescoPingbackInfo pingbackInfo = getOrMake(pingbackKey);

        if(pingbackInfo == null){
            return;
        }

        pingbackInfo.showHeight = showHeight>0?showHeight:-1;
        pingbackInfo.showWidth = showWidth>0?showWidth:-1;
        pingbackInfo.activityInfo = activity.getClass().getSimpleName();

        // The expand map is replaced even by null, but bsource only changes when the new map
        // carries one, so an earlier bsource survives.
        pingbackInfo.pingbackInfoExpand = pingbackInfoExpand;

        if (pingbackInfoExpand != null&&pingbackInfoExpand.get("bsource")!=null) {
            pingbackInfo.bsource = pingbackInfoExpand.get("bsource");
        }

        if(animatable!=null&&mPingbackHandler!=null){
            // Frame count and duration come from the handler as strings and are parsed as longs.
            Map<String,String> animatedInfo = mPingbackHandler.getAnimatiedInfo(animatable);
            if(animatedInfo!=null&&animatedInfo.get("frameCount")!=null){
                pingbackInfo.frameCount = Long.parseLong(animatedInfo.get("frameCount"));
            }
            if(animatedInfo!=null&&animatedInfo.get("animatedDuration")!=null){
                pingbackInfo.animatedDuration = Long.parseLong(animatedInfo.get("animatedDuration"));
            }

        }

        // End time must be set before updateDisplayTime, which subtracts the show time from
        // endTime.
        pingbackInfo.setEndTime(System.currentTimeMillis());
        pingbackInfo.updateDisplayTime();
        if(pingbackInterface!=null){
            // URL and format were filled earlier by onImageDownloaded, if it ran for this key.
            pingbackInterface.interfaceRenewParams(pingbackInfo.imageURL,pingbackInfo.imageFormat);
        }
        handlePingback(pingbackInfo);
    }


    /**
     * Fills the record keyed by the "request_url" value, so it only joins view-side data when
     * callers used that URL as their pingback key.
     */
    public static void onImageDownloaded(Map<String, String> pingbackInfo) {

        if (pingbackInfo == null) {
            return;
        }

        String pingbackKey = pingbackInfo.get("request_url");

        if (pingbackInfo.get("request_url") == null) {
            return;
        }

        FrescoPingbackManager.QYFrescoPingbackInfo pingbackInfoCache = getOrMake(pingbackKey);

        if(pingbackInfoCache == null){
            return;
        }

        String[] bitmapSize = null;
        String[] encodedBitmapSize = null;

        // Sizes arrive as "WxH": "800x600" splits into width 800 and height 600. Any other part
        // count leaves the fields as they were.
        if (pingbackInfo.get("bitmapSize") != null) {
            bitmapSize = pingbackInfo.get("bitmapSize").split("x");
        }

        if (pingbackInfo.get("encodedImageSize") != null) {
            encodedBitmapSize = pingbackInfo.get("encodedImageSize").split("x");
        }

        if (pingbackInfo.get("total_time") != null) {
            // total_time goes to fetchTime, fetch_time to responseInterval and queue_time to
            // legacyInterval, all parsed without a fallback.
            pingbackInfoCache.fetchTime = Long.parseLong(pingbackInfo.get("total_time"));
        }

        if (pingbackInfo.get("fetch_time") != null) {
            pingbackInfoCache.responseInterval = Long.parseLong(pingbackInfo.get("fetch_time"));
        }

        if (pingbackInfo.get("queue_time") != null) {
            pingbackInfoCache.legacyInterval = Long.parseLong(pingbackInfo.get("queue_time"));
        }

        if (pingbackInfo.get("sampleSize") != null) {

            try {
                pingbackInfoCache.sampleSize = Integer.parseInt(pingbackInfo.get("sampleSize"));
            } catch (Exception e) {
                // An unparsable sample size falls back to 1, the field's default.
                pingbackInfoCache.sampleSize = 1;
            }
        }

        if (pingbackInfo.get("bitmapMemorySize") != null) {

            try {
                pingbackInfoCache.bitmapMemorySize =
                        Integer.parseInt(pingbackInfo.get("bitmapMemorySize"));
            } catch (Exception e) {
                pingbackInfoCache.bitmapMemorySize = -1;
            }
        }

        // The key's presence alone marks the image as fetched from the network, whatever its
        // value; nothing here sets the flag back to false.
        if (pingbackInfo.get("fromNetwork") != null) {
                pingbackInfoCache.fromNetwork = true;
        }


        if (encodedBitmapSize!= null&&encodedBitmapSize.length == 2) {

            try {
                pingbackInfoCache.originWidth = Integer.parseInt(encodedBitmapSize[0]);
                pingbackInfoCache.originHeight = Integer.parseInt(encodedBitmapSize[1]);
            } catch (Exception e) {
                // A malformed number marks both dimensions unknown with -1, so canPost's size
                // branch cannot pass.
                pingbackInfoCache.originWidth = -1;
                pingbackInfoCache.originHeight = -1;
            }
        }


        if (bitmapSize != null&&bitmapSize.length == 2) {

            try {
                pingbackInfoCache.bitmapWidth = Integer.parseInt(bitmapSize[0]);
                pingbackInfoCache.bitmapHeight = Integer.parseInt(bitmapSize[1]);
            } catch (Exception e) {
                pingbackInfoCache.bitmapWidth = -1;
                pingbackInfoCache.bitmapHeight = -1;
            }
        }


        // Both keys set originSize; when both parse, image_size wins because it is read last.
        if (pingbackInfo.get("streamSize") != null) {

            try {
                pingbackInfoCache.originSize = Long.parseLong(pingbackInfo.get("streamSize"));
            } catch (Exception e) {
            }
        }

        if (pingbackInfo.get("image_size") != null) {

            try {
                pingbackInfoCache.originSize = Long.parseLong(pingbackInfo.get("image_size"));
            } catch (Exception e) {
            }
        }

        pingbackInfoCache.imageURL = pingbackInfo.get("request_url");

        if(pingbackInfo.get("imageFormat")!=null){
            pingbackInfoCache.imageFormat = pingbackInfo.get("imageFormat");
        }
    }
    /**
     * Works only on records that already exist; an unknown URL creates nothing and reports
     * nothing.
     */
    public static void onImageFailed(String imageUrl, Throwable t) {


        FrescoPingbackManager.QYFrescoPingbackInfo failedPingbackInfo = getPingbackInfo(imageUrl);

        //记录一个缓存来防止相同的图片连续发送失败的pingback信息

        if(failedPingbackInfo!=null&&!mFailQuenue.containsKey(failedPingbackInfo.pingbackKey)){
            failedPingbackInfo.t = t;
            failedPingbackInfo.imageURL = imageUrl;
            failedPingbackInfo.setEndTime(System.currentTimeMillis());
            handlePingback(failedPingbackInfo);
            addFailInfoToQueue(failedPingbackInfo);
        }


    }
    /**
     * Reads the map directly, so hiding an unknown key never creates a record.
     */
    public static void onImageViewHide(final String pingbackKey) {
        if (pingbackKey == null) {
            return;
        }

        FrescoPingbackManager.QYFrescoPingbackInfo info = mWaitingQueue.get(pingbackKey);

        if(info!=null){
            // The hide time is recorded only if none is set after the latest show. For example,
            // show at 1000 with hide 0 sets it, repeated hides keep the first, and a new show at
            // 5000 lets the next hide update it.
            if (info.imageViewHideTime <= info.imageViewShowTime) {
                info.imageViewHideTime = System.currentTimeMillis();
            }
            handleRelativeEmptyWindowPingback(info);
        }
    }
    /**
     * startTime is written only once, so re-initialising a view keeps the first start. It is the
     * base for totalTime and requestQueueTime.
     */
    public static void onImageViewInit(String pingbackKey, Activity activity, int showHeight, int showWidth) {

        if (pingbackKey == null) {
            return;
        }

        FrescoPingbackManager.QYFrescoPingbackInfo pingbackInfo = getOrMake(pingbackKey);

        if(pingbackInfo == null){
            return;
        }

        pingbackInfo.showHeight = showHeight > 0 ? showHeight : -1;
        pingbackInfo.showWidth = showWidth > 0 ? showWidth : -1;
        pingbackInfo.activityInfo = activity.getClass().getSimpleName();

        if(pingbackInfo.startTime == 0 ){
            pingbackInfo.startTime = System.currentTimeMillis();
        }


    }
    public static void onImageViewShown(String pingbackKey){

        if (pingbackKey == null) {
            return;
        }

        // Every show overwrites the show time and retries posting; for "card" records this is what
        // meets canPost's shown-or-hidden requirement.
        FrescoPingbackManager.QYFrescoPingbackInfo info = getOrMake(pingbackKey);
        if(info!=null){
            info.imageViewShowTime = System.currentTimeMillis();
            info.updateDisplayTime();
            handlePingback(info);
        }
    }
    /**
     * The connect, request-head and fetch setters store raw timestamps; updateTime turns them into
     * intervals when the record is posted.
     */
    public static void setConnectEnd(String pingbackKey, long time) {
        if (pingbackKey == null) {
            return;
        }
        FrescoPingbackManager.QYFrescoPingbackInfo pingbackInfo = getOrMake(pingbackKey);
        pingbackInfo.connectEnd = time;
    }
    public static void setConnectStart(String pingbackKey, long time) {
        if (pingbackKey == null) {
            return;
        }
        FrescoPingbackManager.QYFrescoPingbackInfo pingbackInfo = getOrMake(pingbackKey);
        pingbackInfo.connectStart = time;
    }
    public static void setDecodeTime(String pingbackKey, long decodeTime) {
        // There is no null check here, so a null key writes into the shared placeholder record.
        FrescoPingbackManager.QYFrescoPingbackInfo pingbackInfo = getOrMake(pingbackKey);

        if(pingbackInfo == null){
            return;
        }

        pingbackInfo.decodeTime = decodeTime;
    }
    public static void setFetchStartTime(String pingbackKey, long time) {
        if (pingbackKey == null) {
            return;
        }
        FrescoPingbackManager.QYFrescoPingbackInfo pingbackInfo = getOrMake(pingbackKey);
        pingbackInfo.fetchStart = time;
    }
    /**
     * Seconds; the new value applies from the next scheduling of the timer.
     */
    public static void setMemoryStaticInterval(long time){
        mMemoryStaticInterval = time;
    }
    public static void setPingbackHandler(FrescoPingbackHandler handler) {
        mPingbackHandler = handler;
    }
    public static void setPingbackInfoExpand(String pingbackKey, Map<String, String> info) {

        // The info is stored by its own "url" value whatever the pingback key. The map is emptied
        // once it exceeds 300 entries, so the 301st insert clears it first.
        if (info != null&&info.get("url")!=null) {

            if(mPingbackInfoExpand.size()>300){
                mPingbackInfoExpand.clear();
            }

            String pingbackUrl = info.get("url");
            mPingbackInfoExpand.put(pingbackUrl, info);
        }

        if (pingbackKey == null) {
            return;
        }

        FrescoPingbackManager.QYFrescoPingbackInfo pingbackInfo = getOrMake(pingbackKey);

        if(pingbackInfo == null){
            return;
        }

        // Same replace rule as onFinalImageSet: the map may become null, while bsource only
        // changes when present.
        pingbackInfo.pingbackInfoExpand = info;
        if (info != null&&info.get("bsource")!=null) {
            pingbackInfo.bsource = info.get("bsource");
        }
    }

    /**
     * Turns total accumulation on or off and starts or stops the periodic flush to match.
     */
    public static void setPostMemeryHitInfo(boolean info){
        mPostMemeryHitInfo = info;
        if(info){
            startMemeoryHitPingBack();
        }else{
            stopMemoryHitPingBack();
        }
    }

    public static void setRequestHeadEnd(String pingbackKey, long time) {
        if (pingbackKey == null) {
            return;
        }
        FrescoPingbackManager.QYFrescoPingbackInfo pingbackInfo = getOrMake(pingbackKey);
        pingbackInfo.requestHeadEnd = time;
    }
    public static void setRequestHeadStart(String pingbackKey, long time) {
        if (pingbackKey == null) {
            return;
        }
        FrescoPingbackManager.QYFrescoPingbackInfo pingbackInfo = getOrMake(pingbackKey);
        pingbackInfo.requestHeadStart = time;
    }

    /**
     * 对于内存中命中缓存的图片 
     */
    private static void startMemeoryHitPingBack(){
        // Both fields act as the "already running" flag, so a second start does nothing. The
        // handler uses the main looper, so each tick runs on the main thread.
        if (mHandler == null && mRunnable == null) {
            mHandler = new Handler(Looper.getMainLooper());
            mRunnable = new Runnable() {
                @Override
                public void run() {

                    if (!mPostMemeryHitInfo) {
                        return;
                    }

                    // The runnable reposts itself only while a pingback handler exists. If it is
                    // null at a tick, the loop ends, and start stays a no-op until stop clears
                    // both fields.
                    if (mPingbackHandler != null) {
                        
                        // Totals are sent only when some bytes were counted; counts move only
                        // together with sizes, so nothing is lost by this check.
                        if (mMemoryCacheSize > 0 || mNetworkRequestSize > 0) {
                            mPingbackHandler.postMemoryHitInfo(mMemoryCacheSize, mMemoryCacheCount, mNetworkRequestSize, mNetworkRequestCount);
                            mMemoryCacheSize = 0;
                            mMemoryCacheCount = 0;
                            mNetworkRequestSize = 0;
                            mNetworkRequestCount = 0;
                        }

                        mHandler.postDelayed(this,mMemoryStaticInterval * 1000);
                    }
                }
            };
            mHandler.postDelayed(mRunnable,mMemoryStaticInterval * 1000);
        }
    }

    /**
     * Removes the pending tick and clears both fields, so the next start builds a fresh handler
     * and runnable.
     */
    private static void stopMemoryHitPingBack(){
        if(mHandler!=null&&mRunnable!=null){
            mHandler.removeCallbacks(mRunnable);
            mRunnable = null;
            mHandler = null;
        }
    }

    /**
     * One image's mutable report record, filled in place by the manager's callbacks; 0 or -1 in a
     * field means the value is not known.
     */
    public static class QYFrescoPingbackInfo {
        public String pingbackKey;
        public Map<String, String> pingbackInfoExpand;
        public String bsource;
        public String imageFormat;
        public long responseInterval = 0;
        public long legacyInterval = 0;
        public long decodeTime = 0;
        public String imageURL;
        public int originHeight;
        public int originWidth;
        public int showHeight;
        public int showWidth;
        public int bitmapHeight;
        public int bitmapWidth;
        public long originSize;
        public long startTime = 0;
        public int sampleSize = 1;
        public int bitmapMemorySize;
        public long connectStart = 0;
        public long connectEnd = 0;
        public long connectInterval = 0;
        public long requestHeadStart = 0;
        public long requestHeadEnd = 0;
        public long requestInterval = 0;
        public String activityInfo;
        public boolean fromNetwork;
        public long fetchTime = 0;
        public long frameCount;
        public long animatedDuration;
        public long endTime = 0;
        public long totalTime = 0;
        public long displayTime = 0;
        public long requestQueueTime = 0;
        public long fetchStart = 0;
        /**
         * Wall-clock times from System.currentTimeMillis, set by onImageViewShown and
         * onImageViewHide.
         */
        public long imageViewShowTime;
        public long imageViewHideTime;
        public Throwable t;
        /**
         * Set to "1" by updateDisplayTime when a "card" view was hidden before the image finished.
         */
        public String berrcode;

        /**
         * Created on first put, so reads and removes before then return null or do nothing.
         */
        private Map<String, String> pingbackRecord;

        /**
         * A record is ready when original and shown sizes are all positive, or when it carries an
         * error, activity and URL. For example, a "card" record with origin 800x600 and view
         * 400x300 stays unready until a show or hide time is set.
         */
        private boolean canPost() {
            boolean originSizeAvaliable = (originWidth > 0&&originHeight > 0&&showWidth>0&&showHeight>0);
            boolean failInfoAvaliable = (t != null &&activityInfo!=null&&imageURL!=null);

                if(bsource!=null&&bsource.equals("card")){
                    return  (imageViewShowTime>0||imageViewHideTime>0)&&(originSizeAvaliable||failInfoAvaliable);
                }else{
                    return  originSizeAvaliable||failInfoAvaliable ;
                }

        }

        private void updateDisplayTime(){
            // Only "card" records get a display time. For example, shown at 10000 and ended at
            // 10250 gives displayTime 250.
            if(bsource!=null&&bsource.equals("card")){
                if(imageViewShowTime>0&&endTime>0){
                    displayTime = endTime - imageViewShowTime;
                }
                if(imageViewHideTime>0&&imageViewHideTime<endTime){
                    berrcode = "1";
                }
            }

        }

        public String getPingbackRecord(String key) {
            if (pingbackRecord != null && pingbackRecord.containsKey(key)) {
                return pingbackRecord.get(key);
            }
            return null;
        }

        public void putPingbackRecord(String key, String value) {
            if (pingbackRecord == null) {
                pingbackRecord = new HashMap();
            }
            pingbackRecord.put(key, value);
        }

        public void removePingbackRecord(String key){
            if (pingbackRecord != null && pingbackRecord.containsKey(key)) {
                pingbackRecord.remove(key);
            }
        }

        /**
         * With start 1000 and end 1600, totalTime is 600. Without a valid start, it falls back to
         * fetch plus decode, such as 400 + 50 = 450.
         */
        public void setEndTime(long endTime) {
            this.endTime = endTime;
            if (endTime > 0 && startTime > 0 && endTime > startTime) {
                totalTime = endTime - startTime;
            } else {
                totalTime = fetchTime + decodeTime;
            }
        }

        /**
         * Each interval is computed only when both stamps are positive and ordered; otherwise it
         * keeps its previous value, 0 by default.
         */
        public void updateTime() {
            if (connectEnd > connectStart && connectStart > 0) {
                connectInterval = connectEnd - connectStart;
            }
            if (requestHeadEnd > requestHeadStart && requestHeadStart > 0) {
                requestInterval = requestHeadEnd - requestHeadStart;
            }
            // Time from view init to the start of the fetch.
            if (fetchStart > startTime && startTime > 0) {
                requestQueueTime = fetchStart - startTime;
            }
        }



    }
}
