/*
 * Turns live-room chat messages into scrolling bullet comments (danmaku) and manages the view that
 * shows them. createView builds a GL surface view, or a plain DanmakuView on listed device models,
 * creates a fresh DanmakuContext and prepares the view. NotificationCenter events then drive it:
 * show and hide, clearing, settings changes, emoji readiness and float messages, which are cached
 * until effect resources are ready. addDanmaku turns each MsgInfo into a BaseDanmaku with a
 * schedule time, colors, priority and optional effect URLs. When the view prepares each item for
 * drawing, the cache-stuffer proxy calls buildVersatileEffectDanmaku to wrap the text in icon and
 * background spans. mIsRunning, set by start and cleared by stop, gates every addition.
 */
package com.velreren.game.live.danmaku;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.velreren.danmaku.bullet.ImageDescription;
import com.velreren.danmaku.bullet.animation.AnimatedSequence;
import com.velreren.danmaku.bullet.style.BulletAnimationSpan;
import com.velreren.danmaku.bullet.style.BulletBackgroundSpan;
import com.velreren.danmaku.contract.contants.DanmakuContentType;
import com.velreren.danmaku.contract.contants.IDanmakuMask;
import com.velreren.danmaku.controller.DrawHandlerCallback;
import com.velreren.danmaku.controller.IDanmakuView;
import com.velreren.danmaku.danmaku.custom.SystemCacheStuffer;
import com.velreren.danmaku.danmaku.model.AbsDanmakuSync;
import com.velreren.danmaku.danmaku.model.BaseDanmaku;
import com.velreren.danmaku.danmaku.model.DanmakuEmotionBean;
import com.velreren.danmaku.danmaku.model.IDanmakus;
import com.velreren.danmaku.danmaku.model.TextStyle;
import com.velreren.danmaku.danmaku.model.android.BaseCacheStuffer;
import com.velreren.danmaku.danmaku.model.android.DanmakuContext;
import com.velreren.danmaku.danmaku.model.android.Danmakus;
import com.velreren.danmaku.danmaku.model.android.GLLibEnv;
import com.velreren.danmaku.danmaku.parser.BaseDanmakuParser;
import com.velreren.danmaku.danmaku.util.BitmapUtil;
import com.velreren.danmaku.danmaku.util.DanmakuLogger;
import com.velreren.danmaku.ui.widget.BulletGLSurfaceView;
import com.velreren.danmaku.ui.widget.DanmakuView;
import com.velreren.danmaku.utils.UIUtils;
import com.velreren.game.live.R;
import com.velreren.game.live.expression.ExpResManager;
import com.velreren.game.live.watchtogether.achievement.AchievementDataMgr;
import com.velreren.live.push.log.LogUtils;
import com.velreren.live.push.ui.net.http.RequestManager;
import com.velreren.live.push.utils.NoExceptionRunnable;
import com.velreren.live.push.utils.StringUtils;
import com.velreren.live.push.utils.support.NotificationCenter;
import com.velreren.zt.live.room.chat.MsgInfo;

import app.live.ui.ColorUtils;
import app.live.ui.RandomUtils;

import app.display.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.velreren.context.QyContext;

import util.DensityUtil;

import app.request.PassportModuleData;

public class DanmakuController implements NotificationCenter.NotificationCenterDelegate {
    private static final String TAG = "DanmakuController";
    /**
     * Single placeholder character put before or after the text to hold the animated head and tail
     * spans; span ranges are measured by its length.
     */
    private static final String DANMAKU_IMAGE_PLACE_HOLDER = " ";
    /**
     * Stored on each danmaku through setExtMap: float messages use this tag, are fixed-speed and
     * carry a nickname prefix, while normal ones carry only the content.
     */
    private static final String TYPE_NORMAL = "type_normal";
    private static final String TYPE_FLOAT = "type_float";
    private static final int DEF_SHADOW_CORLOR = 0x7F000000; // 半透明黑色
    private static final int DEF_COLOR = 0xFFFFFFFF; // 白色
    /**
     * Reference height in pixels. Every icon and webp width is scaled to it, keeping the image's
     * aspect ratio.
     */
    private static final float DEFAULT_TRACE_HEIGHT = DensityUtil.dpToPx(31);

    private Context mContext = null;
    private IDanmakuView mDanmakuView = null;
    private DanmakuContext mDanmakuContext = null;
    private boolean mIsRunning = false;
    private Handler mHandler = new Handler();
    /**
     * Always yields an empty collection, so the view starts with nothing loaded and every item
     * arrives later through addDanmaku.
     */
    private BaseDanmakuParser mParser = new BaseDanmakuParser() {
        @Override
        protected IDanmakus parse() {
            return new Danmakus();
        }
    };
    /**
     * Upper bound, in tenths of a second, of the random start delay from getRandomTime. It is
     * recomputed from the scroll speed in initDanmakuConfig and setPortraitFullDanmakuSetting.
     */
    private int mSendInterval = 10;

    private static final float TRANSPARENCY = 0.86f;
    /**
     * Row limit applied to each of the danmaku type keys 1, 5 and 4 in updateRowCounts.
     */
    private static final int MAX_NUM = 3;

    private static final int PORTRAIT_TEXT_SIZE = 19;
    private static final int PORTRAIT_TRACE_HEIGHT = 31;
    private static final float PORTRAIT_SPEED = 2.5f;
    private static final int PORTRAIT_MAX_NUM = 30;
    /**
     * Schedule time of the most recent danmaku that contained an expression, used to keep other
     * users' expression danmaku at least 1000 ms apart.
     */
    private                              long              lastEmotionDanmakuTime    = 0;

    private boolean mEnabled = true;

    /**
     * Float messages held while the effect resources are not ready. They are flushed on
     * NID_FLOAT_DANMAKU_RES_READY or after the next float batch that can be shown.
     */
    private List<MsgInfo> mFloatMsgCache = new ArrayList<>();

    /**
     * Baseline for the sync clock in createView, so the danmaku timeline counts from construction
     * instead of from device boot.
     */
    private long mInitClockTime = 0;
    private IDanmakuMask mIDanmakuMask;

    /**
     * Registers for five notification ids. onDestroy removes the same five, so the controller
     * keeps receiving events until it is destroyed.
     */
    public DanmakuController(Context context, IDanmakuMask danmakuMask) {
        mContext = context;
        mIDanmakuMask = danmakuMask;
        mInitClockTime = SystemClock.uptimeMillis();
        NotificationCenter.getInstance().addObserver(this, R.id.NID_SETTING_DANMU_STATUS);
        NotificationCenter.getInstance().addObserver(this, R.id.NID_EXPRESSION_PREPARED);
        NotificationCenter.getInstance().addObserver(this, R.id.NID_SHOW_FLOAT_DANMAKU);
        NotificationCenter.getInstance().addObserver(this, R.id.NID_FLOAT_DANMAKU_RES_READY);
        NotificationCenter.getInstance().addObserver(this, R.id.NID_CLEAR_DANMAKU);
    }

    /**
     * add a danmaku to the danmaku view
     */
    private void addDanmaku(List<MsgInfo> messages, boolean isFiexedSpeed) {
        // While stopped, messages are dropped, not queued.
        if (!mIsRunning) {
            return;
        }
        if (mDanmakuView != null && mDanmakuView.isPaused()) {
            mDanmakuView.resume();
        }

        for (MsgInfo msgInfo : messages) {
            // A new danmaku is created per message. If the factory returns null or the view is
            // gone, the method returns, so the rest of the list is skipped as well.
            BaseDanmaku danmaku = mDanmakuContext.mDanmakuFactory.createDanmaku(DanmakuContentType.getMatchedLibType(0), mDanmakuContext);
            if (danmaku == null || mDanmakuView == null)  return;

            String name = msgInfo.getContent();
            String uid = String.valueOf(msgInfo.getUserId());
            if (msgInfo.getExtraInfo() != null && msgInfo.getExtraInfo().getOperator() != null) {
                // Only float messages get the prefix: the operator nickname shortened by
                // ellipsizeHalfWidth with a limit of 7, then ": " and the content. The uid
                // switches to the operator's whenever an operator exists.
                if (isFiexedSpeed) {
                    name = StringUtils.ellipsizeHalfWidth(msgInfo.getExtraInfo().getOperator().getNickname(), 7) + ": " + msgInfo.getContent();
                }
                uid = String.valueOf(msgInfo.getExtraInfo().getOperator().getUid());
            }
            danmaku.text = name;
            // Null, empty or whitespace-only text skips only this message; the loop goes on with
            // the next.
            if (!TextUtils.isEmpty(name) && !danmaku.text.toString().trim().isEmpty()) {
                danmaku.isLive = true;
                danmaku.setLeftPadding(10);
                danmaku.setRightPadding(10);
                danmaku.contentType = 0;
                danmaku.setExtMap(isFiexedSpeed ? TYPE_FLOAT : TYPE_NORMAL);
                // Scheduled a little after the view's current time, with a random offset in whole
                // multiples of 100 ms from getRandomTime, so a burst of messages does not start
                // together.
                long time = mDanmakuView.getCurrentTime() + getRandomTime();

                boolean containsExpression = ExpResManager.getInstance().containExpression(name);
                // A message counts as the viewer's own only when logged in and its uid string
                // equals the passport token.
                boolean isSelf = PassportModuleData.isLoggedIn() && TextUtils.equals(uid, PassportModuleData.getPassportToken());
                if (containsExpression) {
                    // Other users' expression danmaku are pushed to at least 1000 ms after the
                    // last one. For example, last 5000 and computed 5300 gives 6000, which becomes
                    // the new mark. Own messages keep their time but still move the mark.
                    if (!isSelf && time - lastEmotionDanmakuTime < 1000) {
                        time = lastEmotionDanmakuTime + 1000;
                    }
                    lastEmotionDanmakuTime = time;
                    // Expressions in the text are capped at 5 through restrictExpressionCount; the
                    // cap applies only when the text contains an expression.
                    danmaku.text = ExpResManager.getInstance().restrictExpressionCount(name, 5);
                }
                danmaku.setTime(time);
                danmaku.setEmotionType(containsExpression ? 2 : 1);
                int dmColor = DEF_COLOR;
                int borderColor = DEF_COLOR;
                int bgColor = DEF_COLOR;
                int[] nickColors = null;
                // dmColor is parsed into one or more gradient colors. The first color becomes the
                // background color used for the viewer's own messages.
                if (msgInfo.getExtraInfo() != null && !TextUtils.isEmpty(msgInfo.getExtraInfo().getDmColor())) {
                    nickColors = DanmakuColorInfo.parseGradientColors(msgInfo.getExtraInfo().getDmColor());
                    if (nickColors != null && nickColors.length >= 1) {
                        bgColor = nickColors[0];
                    }
                }
                byte priority = 0;
                // Supervisor messages get a fixed text color and priority 0. Own messages get
                // priority 1, a semi-transparent fill with a 1 dp outline in bgColor, 22 dp by 6
                // dp padding and white text and border.
                if (msgInfo.getExtraInfo() != null && msgInfo.getExtraInfo().isSupervisor()) {
                    dmColor = 0xFF24BCF5;
                } else if (isSelf) {
                    priority = 1;
                    // 自己的弹幕加背景
                    danmaku.setBackground(bgColor, DensityUtil.dpToPx(1), 0x99000000);
                    // 渐变渲染
                    if (nickColors != null && nickColors.length > 1) {
                        // A gradient border is set only when at least two colors were parsed.
                        danmaku.setBorderColors(nickColors);
                    }
                    danmaku.setLeftPadding(DensityUtil.dpToPx(22));
                    danmaku.setTopPadding(DensityUtil.dpToPx(6));
                    danmaku.setRightPadding(DensityUtil.dpToPx(22));
                    danmaku.setBottomPadding(DensityUtil.dpToPx(6));
                    dmColor = 0xFFFFFFFF;
                    borderColor = 0xFFFFFFFF;
                }
                // Non-supervisors with parsed colors get a horizontal gradient style when there
                // are several colors, or the single color otherwise. Supervisors and messages
                // without colors use plain dmColor, which is white unless the sender is a
                // supervisor.
                if (msgInfo.getExtraInfo() != null && !msgInfo.getExtraInfo().isSupervisor() && nickColors != null) {
                    if (nickColors.length > 1) {
                        danmaku.setTextStyle(new TextStyle(dmColor, borderColor, DEF_SHADOW_CORLOR, nickColors, TextStyle.GradientOrientation.HORIZONTAL));
                    } else {
                        danmaku.setTextStyle(new TextStyle(nickColors[0], DEF_SHADOW_CORLOR));
                    }
                } else {
                    danmaku.setTextStyle(new TextStyle(dmColor, DEF_SHADOW_CORLOR));
                }
                danmaku.textShadowColor = DEF_SHADOW_CORLOR;
                danmaku.priority = priority;
                danmaku.setUserId(uid);
                // A msgId of 0 falls back to the message timestamp as the danmaku id.
                if (msgInfo.getMsgId() == 0) {
                    danmaku.setDanmakuId("" + msgInfo.getTimestamp());
                } else {
                    danmaku.setDanmakuId("" + msgInfo.getMsgId());
                }
                // isFake marks the viewer's own message. buildVersatileEffectDanmaku later uses it
                // to choose the bordered background path.
                danmaku.isFake = isSelf;
                // Effects are attached before the danmaku reaches the view, so the preload URLs
                // are already set when the proxy prepares drawing.
                addDanmakuEffect(danmaku, RequestManager.INSTANCE.getServerTimeSeconds() * 1000L, msgInfo, isSelf);
                mDanmakuView.addDanmaku(danmaku);
            }
        }
    }

    /**
     * 给弹幕添加特效
     */
    private void addDanmakuEffect(BaseDanmaku danmaku, long serverTime, MsgInfo msgInfo, boolean isFake) {
        // Only messages whose extra JSON holds a positive floatDmId get an effect lookup; any
        // other value leaves the danmaku untouched.
        if (msgInfo != null) {
            long floatDmId = getFloatDmId(msgInfo);
            if (floatDmId > 0) {
                DanmakuEffectInfo.EffectItem effectItem = AchievementDataMgr.getInstance().getFloatDanmakuEffectItem(floatDmId);
                handleEffect(danmaku, effectItem, isFake);
            }
        }
    }

    /**
     * 得到用户弹幕气泡特效
     */
    private void handleEffect(BaseDanmaku danmaku, DanmakuEffectInfo.EffectItem item, boolean isFake) {
        // The URL order is head icon, middle icon, tail icon, head webp, tail webp.
        // buildVersatileEffectDanmaku reads them by position and needs exactly these five entries.
        if (item != null) {
            List<String> preloadUrls = new ArrayList<>();
            preloadUrls.add(item.getHeadIcon());
            preloadUrls.add(item.getMiddleIcon());
            preloadUrls.add(item.getTailIcon());
            preloadUrls.add(item.getHeadWebp());
            preloadUrls.add(item.getTailWebp());
            danmaku.setPreloadUrls(preloadUrls);
            // The text is rewrapped as a SpannableString so spans can be attached to it later.
            danmaku.text = new SpannableString(danmaku.text);
            // The effect color replaces the text style set in addDanmaku, and for own messages it
            // also replaces the background. If the color fails to parse, it is logged and the
            // earlier style stays.
            if (!TextUtils.isEmpty(item.dmColor)) {
                try {
                    int color = ColorUtils.parseColor(item.dmColor);
                    danmaku.setTextStyle(new TextStyle(color, DEF_SHADOW_CORLOR));
                    if (isFake) {
                        danmaku.setBackground(color, DensityUtil.dpToPx(1), 0x99000000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Clearing the URLs makes buildVersatileEffectDanmaku return null, so the danmaku is
            // drawn without an effect.
            danmaku.setPreloadUrls(null);
        }
    }

    private long getFloatDmId(MsgInfo msgInfo) {
        long floatDmId = 0;

        // Missing or malformed JSON, or an absent key, leaves the result at 0, which means no
        // effect.
        if (msgInfo != null && !TextUtils.isEmpty(msgInfo.getExtraJson())) {
            try {
                JSONObject json = new JSONObject(msgInfo.getExtraJson());
                floatDmId = json.optLong("floatDmId");
            } catch (Exception e) {
            }
        }
        return floatDmId;
    }

    private long getRandomTime() {
        // A non-positive interval falls back to 10. The random value is multiplied by 100 to give
        // milliseconds.
        return (mSendInterval <= 0 ? RandomUtils.randomInt(10) : RandomUtils.randomInt(mSendInterval)) * 100;
    }

    /**
     * Copies the stored user settings from DanmakuConfig into the context. Alpha is stored as a
     * percentage and converted to 0–1 here.
     */
    private void initDanmakuConfig() {
        // The type keys 1, 5 and 4 match those in updateRowCounts. Each is marked for overlap
        // prevention.
        HashMap<Integer, Boolean> maxLines = new HashMap<Integer, Boolean>();
        maxLines.put(1, true);
        maxLines.put(5, true);
        maxLines.put(4, true);

        // Longest duration the factory gives a danmaku: 20000 ms.
        mDanmakuContext.mDanmakuFactory.mMaxDanmakuDuration = 20000;
        DanmakuContext.sAppContext = mContext.getApplicationContext();

        mDanmakuContext.setDanmakuTransparency(DanmakuConfig.getAlpha(mContext) / 100.0f);
        int trackHeight = DanmakuConfig.getTrackHeight(mContext);
        mDanmakuContext.setTextSize(DanmakuConfig.getFontSize(mContext), (float) trackHeight);
        float speedSetting = DanmakuConfig.getSpeedSetting(mContext);
        mDanmakuContext.setScrollSpeedFactor(speedSetting, 100);
        mDanmakuContext.setMaximumVisibleSizeInScreen(DanmakuConfig.getAreaSetting(mContext));
        mDanmakuContext.setDanmakuStyle(2, 3.0f)
                .setDuplicateMergingEnabled(false)
                .setCacheStuffer(new SystemCacheStuffer((float) trackHeight), new BaseCacheStuffer.Proxy() {

                    @Override
                    public void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread) {
                        danmaku.setEffectSpannableStr(buildVersatileEffectDanmaku(danmaku, danmaku.getPreloadUrls()));
                    }

                    @Override
                    public void releaseResource(BaseDanmaku danmaku) {
                    }
                })
                .preventOverlapping(maxLines);
        // The send interval follows the scroll speed. A speed of 3.75 gives 10, and 2.5 gives
        // 6.67, truncated to 6.
        mSendInterval = (int) (speedSetting * 10 / 3.75);
        initEmotions();
    }

    /**
     * Emojis are enabled only on the GL view and only when ExpResManager returns a map. It runs
     * again on NID_EXPRESSION_PREPARED, so a map that arrives later still turns them on.
     */
    private void initEmotions() {
        if (mDanmakuContext != null) {
            if (mDanmakuView instanceof BulletGLSurfaceView) {
                Map<String, DanmakuEmotionBean> emotionMap = ExpResManager.getInstance().createDanmakuMap();
                if (emotionMap != null) {
                    mDanmakuContext.setEnableEmotion(true);
                    mDanmakuContext.setEmotionMap(emotionMap);
                } else {
                    mDanmakuContext.setEnableEmotion(false);
                }
            } else {
                mDanmakuContext.setEnableEmotion(false);
            }
        }
    }

    /**
     * The context is configured before prepare consumes it. The prepared callback then swaps in
     * fixed portrait values and starts the view.
     */
    private void initView() {
        initDanmakuConfig();
        setTouchFlag(false);

        mDanmakuView.setCallback(new DrawHandlerCallback() {
            @Override
            public void prepared() {
                // The fixed portrait values override the user settings loaded in
                // initDanmakuConfig, including the send interval.
                setPortraitFullDanmakuSetting();
                if (mDanmakuView != null) {
                    mDanmakuView.start();
                }
            }
        });
        // Clicks on danmaku are accepted but ignored.
        mDanmakuView.setOnDanmakuClickListener(new IDanmakuView.OnDanmakuClickListener() {
            @Override
            public void onDanmakuClick(IDanmakus danmakus) {
            }

            @Override
            public void onDanmakuClick(BaseDanmaku latest) {
            }
        });
        mDanmakuView.setDanmakuMask(mIDanmakuMask);
        mDanmakuView.setPlayerSize(CollectionUtils.getPlayerWidth(mContext), CollectionUtils.getPlayerHeight(mContext));
        mDanmakuView.prepare(mParser, mDanmakuContext);
        mDanmakuView.enableDanmakuDrawingCache(true);
        //禁用~fps~;
        mDanmakuView.showFPS(false);
    }

    /**
     * Device models checked against Build.MODEL. A match switches the view from the GL surface to
     * DanmakuView.
     */
    private String[] blackListPlatform = new String[]{"koobee Y3", "MI PLAY", "Letv X501", "Letv X500", "koobee S9", "TRT-TL10A",
            "SM-N9108V", "V21(X21S)", "K-Touch\u00a0X11S", "EBEN T7", "SABRESD-MX6DQ", "AVNTG2A26", "m1 metal", "P027",
            "V1818CA", "V1818CT", "vivo Y83", "vivo Y83A", "vivo Y93s", "vivo Y93 standard", "V1732T", "x600", "S1016",
            "PA61", "HTC X9u", "GOODGRADES", "KFSUWI", "DUA-AL00", "V1732A", "PCDM00", "Redmi Note 3", "Redmi Note 2", "R7Plust",
            "X608", "MX5", "R7Plus", "TCL Y660", "MI PAD 3", "Redmi 6A"
    };

    /**
     * A linear scan with exact, case-sensitive matching; only a full model string counts.
     */
    private boolean isInGLRenderBlackList() {
        boolean result = false;

        final String model = Build.MODEL;
        for (int i = 0; i < blackListPlatform.length; i++) {
            if (blackListPlatform[i].equals(model)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Each call creates a new context and a new view and replaces the old references. It returns
     * the Android View for the caller to add to a layout.
     */
    public View createView(Context cxt) {
        mDanmakuContext = DanmakuContext.create();
        DanmakuLogger.setLogger((level, tag, msg, args) -> {
            LogUtils.i(tag, msg, args);
        });
        boolean isInList = isInGLRenderBlackList();
        // The sync clock reports milliseconds since this controller was built, with a constant
        // sync state of 2.
        mDanmakuContext.setDanmakuSync(new AbsDanmakuSync() {
            @Override
            public int getSyncState() {
                return 2;
            }

            @Override
            public long getUptimeMillis() {
                return SystemClock.uptimeMillis() - mInitClockTime;
            }
        });
        mDanmakuContext.setGLLibEnv(new GLLibEnv(null, null));
        if (!isInList) {
            BulletGLSurfaceView danmuIV = new BulletGLSurfaceView(cxt);
            // The GL surface is drawn above the window so it sits over the player.
            danmuIV.setZOrderOnTop(true);
            mDanmakuView = danmuIV;
        } else {
            mDanmakuView = new DanmakuView(cxt);
        }
        initView();
        return mDanmakuView.getView();
    }

    @Override
    public void didReceivedNotification(int id, Map<String, Object> args) {
        // Float batches are dropped while stopped or when args are empty, and cached while
        // resources are not ready. Otherwise the new batch is added first, then any cached
        // messages, and the cache is cleared.
        if (id == R.id.NID_SHOW_FLOAT_DANMAKU) {
            if (!mIsRunning || args == null || args.isEmpty()) {
                return;
            }
            List<MsgInfo> msgInfos = (List<MsgInfo>) args.get("notification_center_args_key_danmaku_messages");
            if (!AchievementDataMgr.getInstance().isFloatDanmakuReady(mContext)) {
                //特效资源没准备好，先将弹幕缓存
                mFloatMsgCache.addAll(msgInfos);
                return;
            }
            addDanmaku(msgInfos, true);
            if (mFloatMsgCache != null && !mFloatMsgCache.isEmpty()) {
                addDanmaku(mFloatMsgCache, true);
                mFloatMsgCache.clear();
            }
        } else if (id == R.id.NID_FLOAT_DANMAKU_RES_READY) {
            // When resources become ready, the cache is flushed only while the controller is
            // running. If it is stopped, the messages stay cached.
            if (!mIsRunning || mFloatMsgCache == null || mFloatMsgCache.isEmpty()) {
                return;
            }
            addDanmaku(mFloatMsgCache, true);
            mFloatMsgCache.clear();
        } else if (id == R.id.NID_SETTING_DANMU_STATUS) {
            if (args == null || args.isEmpty()) {
                return;
            }
            // A block flag of true hides and stops the view. False shows it again, but only while
            // mEnabled is set.
            boolean block = (boolean) args.get("notification_center_args_key_danmaku_block");
            if (!block) {
                show();
            } else {
                hide();
            }
        } else if (id == R.id.NID_EXPRESSION_PREPARED) {
            initEmotions();
        } else if (id == R.id.NID_CLEAR_DANMAKU) {
            if (mDanmakuView != null) {
                mDanmakuView.clearDanmakusOnScreen();
            }
        }
    }

    /**
     * Hides the view, then stop sets it to GONE and clears mIsRunning, so later messages are
     * dropped.
     */
    public void hide() {
        if (mDanmakuView != null) {
            mDanmakuView.hide();
        }
        stop();
    }

    /**
     * Clears the cache, unregisters, stops and empties the view, then drops the reference. After
     * this, show cannot restart anything because start needs a view.
     */
    public void onDestroy() {
        mFloatMsgCache.clear();
        NotificationCenter.getInstance().removeObserver(this, R.id.NID_SETTING_DANMU_STATUS);
        NotificationCenter.getInstance().removeObserver(this, R.id.NID_EXPRESSION_PREPARED);
        NotificationCenter.getInstance().removeObserver(this, R.id.NID_SHOW_FLOAT_DANMAKU);
        NotificationCenter.getInstance().removeObserver(this, R.id.NID_FLOAT_DANMAKU_RES_READY);
        NotificationCenter.getInstance().removeObserver(this, R.id.NID_CLEAR_DANMAKU);
        if (mDanmakuView != null) {
            removeDanmaku();
        }
        mDanmakuView = null;
        mIsRunning = false;
    }

    /**
     * Unlike reset, also stops the view's playback before clearing what is on screen and what is
     * pending.
     */
    public void removeDanmaku() {
        if (mDanmakuView != null) {
            mDanmakuView.stop();
            mDanmakuView.clearDanmakusOnScreen();
            mDanmakuView.removeAllDanmakus(true);
        }
    }

    /**
     * Clears on-screen and pending danmaku but keeps the view playing.
     */
    public void reset() {
        if (mDanmakuView != null) {
            mDanmakuView.clearDanmakusOnScreen();
            mDanmakuView.removeAllDanmakus(true);
        }
    }

    /**
     * Disabling while running hides immediately. Enabling does not show anything; show must be
     * called.
     */
    public void setEnable(boolean enable) {
        this.mEnabled = enable;
        if (!enable && mIsRunning) {
            hide();
        }
    }

    /**
     * Does nothing while disabled, so a settings notification cannot override setEnable(false).
     */
    public void show() {
        if (!mEnabled) {
            return;
        }
        if (mDanmakuView != null) {
            mDanmakuView.show();
        }
        start();
    }

    /**
     * Fixed portrait values: transparency 0.86, text size 19, track height 31, speed 2.5, which
     * gives a send interval of 6, and at most 30 items on screen.
     */
    private void setPortraitFullDanmakuSetting() {
        mDanmakuContext.setDanmakuTransparency(TRANSPARENCY);
        mDanmakuContext.setTextSize(PORTRAIT_TEXT_SIZE, PORTRAIT_TRACE_HEIGHT);
        mDanmakuContext.setScrollSpeedFactor(PORTRAIT_SPEED, 100);
        mSendInterval = (int) (PORTRAIT_SPEED * 10 / 3.75);
        mDanmakuContext.setMaximumVisibleSizeInScreen(PORTRAIT_MAX_NUM);
        updateRowCounts();
    }

    /**
     * Repeated calls do nothing. The row-limit update is delayed 1500 ms and only when the view is
     * already prepared; removeCallbacks keeps the delayed updates from stacking.
     */
    private void start() {
        if (!mIsRunning) {
            if (mDanmakuView != null) {
                mIsRunning = true;
                mDanmakuView.setVisibility(View.VISIBLE);
                if (mDanmakuView != null && mDanmakuView.isPrepared()) {
                    mHandler.removeCallbacks(mUpdateRowCount);
                    mHandler.postDelayed(mUpdateRowCount, 1500);
                }
            }
        }
    }

    /**
     * Only changes visibility and the running flag. It does not pause or clear the view.
     */
    private void stop() {
        if (mIsRunning) {
            if (mDanmakuView != null) {
                mIsRunning = false;
                mDanmakuView.setVisibility(View.GONE);
            }
        }
    }

    private void setTouchFlag(boolean touchFlag) {
        if (mDanmakuView != null) {
            mDanmakuView.setTouchFlag(touchFlag);
        }
    }

    private Runnable mUpdateRowCount = new NoExceptionRunnable() {
        @Override
        public void run2() {
            updateRowCounts();
        }
    };

    /**
     * Limits each of the type keys 1, 5 and 4 to MAX_NUM rows.
     */
    private void updateRowCounts() {
        if (mDanmakuContext == null || mContext == null) {
            return;
        }
        HashMap<Integer, Integer> maxRowCounts = new HashMap<Integer, Integer>();
        maxRowCounts.put(1, MAX_NUM);
        maxRowCounts.put(5, MAX_NUM);
        maxRowCounts.put(4, MAX_NUM);
        mDanmakuContext.setMaximumLines(maxRowCounts);
    }

    /**
     * Builds the bubble around the text: a placeholder for each animated head or tail, then one
     * background span over the whole text made from the head, middle and tail bitmaps. It returns
     * null if a named image is not cached or has zero height, so that pass draws no effect.
     */
    private static SpannableString buildVersatileEffectDanmaku(BaseDanmaku danmaku, List<String> preloadUrls) {
        if (preloadUrls == null || preloadUrls.size() != 5) {
            return null;
        }
        String headIconUrl = preloadUrls.get(0);
        String middleIconUrl = preloadUrls.get(1);
        String tailIconUrl = preloadUrls.get(2);
        String headIconWebpUrl = preloadUrls.get(3);
        String tailIconWebpUrl = preloadUrls.get(4);

        SpannableStringBuilder text;
        // The custom spannable is reused unless the show-effect type is 2. Otherwise the original
        // text is used, or the current text when no original is set.
        if (danmaku.getCustomSpannableStr() != null && danmaku.getShowEffectType() != 2) {
            text = new SpannableStringBuilder(danmaku.getCustomSpannableStr());
        } else {
            String originalText = TextUtils.isEmpty(danmaku.getOriginalText()) ? danmaku.text.toString() : danmaku.getOriginalText();
            text = new SpannableStringBuilder(originalText);
        }

        // 负责绘制背景
        Bitmap headBitmap = null;
        Bitmap tailBitmap = null;
        // 左上盖章宽
        float headIconWidth = 0;
        // 右下盖章宽
        float tailIconWidth = 0;
        if (!TextUtils.isEmpty(headIconUrl)) {
            headBitmap = BitmapUtil.loadBitmapFromCache(headIconUrl, !headIconUrl.startsWith("http"));
            if (headBitmap == null || headBitmap.getHeight() == 0) {
                return null;
            }
            // Icon width is scaled to the reference height H as width*H/height, so a 60x30 bitmap
            // becomes 2H wide.
            headIconWidth = headBitmap.getWidth() * DEFAULT_TRACE_HEIGHT / headBitmap.getHeight();
        }
        if (!TextUtils.isEmpty(tailIconUrl)) {
            tailBitmap = BitmapUtil.loadBitmapFromCache(tailIconUrl, !tailIconUrl.startsWith("http"));
            if (tailBitmap == null || tailBitmap.getHeight() == 0) {
                return null;
            }
            tailIconWidth = tailBitmap.getWidth() * DEFAULT_TRACE_HEIGHT / tailBitmap.getHeight();
        }

        // 左上方Webp宽度，用来负责头部位置
        float headWebpWidth = 0;
        if (!TextUtils.isEmpty(headIconWebpUrl)) {
            // The placeholder is inserted before the webp is loaded. If loading fails, the method
            // returns null and the builder is discarded.
            text.insert(0, DANMAKU_IMAGE_PLACE_HOLDER);
            AnimatedSequence headWebpSequence;
            if (headIconWebpUrl.startsWith("http")) {
                headWebpSequence = BitmapUtil.loadWebpSequenceFromCache(headIconWebpUrl);
            } else {
                headWebpSequence = BitmapUtil.loadWebpSequenceFromFile(headIconWebpUrl);
            }
            if (headWebpSequence == null || headWebpSequence.getHeight() == 0) {
                return null;
            } else {
                // Webp widths are kept negative so they can be used directly as offsets in the
                // span paddings.
                headWebpWidth = (-(DEFAULT_TRACE_HEIGHT * headWebpSequence.getWidth() / headWebpSequence.getHeight()));
            }
        }

        // 右下方Webp宽度，用来负责尾部位置
        float tailWebpWidth = 0;
        if (!TextUtils.isEmpty(tailIconWebpUrl)) {
            text.append(DANMAKU_IMAGE_PLACE_HOLDER);
            AnimatedSequence tailWebpSequence;
            if (tailIconWebpUrl.startsWith("http")) {
                tailWebpSequence = BitmapUtil.loadWebpSequenceFromCache(tailIconWebpUrl);
            } else {
                tailWebpSequence = BitmapUtil.loadWebpSequenceFromFile(tailIconWebpUrl);
            }
            if (tailWebpSequence == null || tailWebpSequence.getHeight() == 0) {
                return null;
            } else {
                tailWebpWidth = (-(DEFAULT_TRACE_HEIGHT * tailWebpSequence.getWidth() / tailWebpSequence.getHeight()));
            }
        }

        // Measured from the danmaku's current text and paddings, not from the builder that holds
        // the placeholders.
        int danmakuOriginDesireWidth = (int) getDanmakuWidth(danmaku);
        int danmakuCurrentWidth = (int) (danmakuOriginDesireWidth + headIconWidth + tailIconWidth);

        // The widest of the text plus static icons and either webp sets the bubble width. For
        // example, 200 + 40 + 40 = 280 against a 320 webp gives paddingCount 40, and each webp
        // side gets 20 of it.
        int affectBothAndExtraCount = Math.max(danmakuCurrentWidth, (int) Math.max(Math.abs(headWebpWidth), Math.abs(tailWebpWidth)));
        //求得一侧因为左右webp原因，影响需要补全的自变长宽或者高，以及最值判断
        int paddingCount = affectBothAndExtraCount - danmakuCurrentWidth;

        // padding : webp Span要做的就是让缝隙能正好让Bitmap显示
        SpannableString spannableString = SpannableString.valueOf(text);
        // Without webp spans, the background reaches left by the head icon width and right by the
        // tail icon width. Each webp span sets its own side to 0.
        int paddingLeft = (int) (-headIconWidth);
        int paddingRight = (int) (tailIconWidth);

        if (!TextUtils.isEmpty(headIconWebpUrl)) {
            ImageDescription.Padding headPadding = new ImageDescription.Padding(0, 0, headIconWidth + headWebpWidth + paddingCount / 2.0f, 0);
            BulletAnimationSpan span = new BulletAnimationSpan(QyContext.j(), headIconWebpUrl, !headIconWebpUrl.startsWith("http"), headPadding);
            if (DANMAKU_IMAGE_PLACE_HOLDER.length() <= spannableString.length()) {
                spannableString.setSpan(span, 0, DANMAKU_IMAGE_PLACE_HOLDER.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            span.setUnClickable(true);
            paddingLeft = 0;
        }

        int spanLegth = spannableString.length();

        if (!TextUtils.isEmpty(tailIconWebpUrl)) {
            ImageDescription.Padding tailPadding = new ImageDescription.Padding(tailIconWidth + tailWebpWidth + paddingCount / 2.0f, 0, 0, 0);
            BulletAnimationSpan span = new BulletAnimationSpan(QyContext.j(), tailIconWebpUrl, !tailIconWebpUrl.startsWith("http"), tailPadding);
            // The tail span covers the last placeholder character of the final string.
            int back = spanLegth - DANMAKU_IMAGE_PLACE_HOLDER.length();
            if (back >= 0) {
                spannableString.setSpan(span, back, spanLegth, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            // textUP
            span.setTextUp(true);
            span.setUnClickable(true);
            paddingRight = 0;
        }

        if (!TextUtils.isEmpty(middleIconUrl)) {

            // Existing background spans are removed first so repeated preparation does not stack
            // them.
            BulletBackgroundSpan[] oldBgSpans = spannableString.getSpans(0, spannableString.length(), BulletBackgroundSpan.class);
            if (oldBgSpans != null && oldBgSpans.length > 0) {
                for (int i = 0; i < oldBgSpans.length; i++) {
                    spannableString.removeSpan(oldBgSpans[i]);
                }
            }

            Bitmap middleBitmap = BitmapUtil.loadBitmapFromCache(middleIconUrl, !middleIconUrl.startsWith("http"));
            if (middleBitmap == null || middleBitmap.getHeight() == 0) {
                return null;
            }

            // Own messages get the combined bitmap redrawn with a rounded border and widened by
            // half of 31 dp on each side. The split points exclude those caps plus the icon
            // widths, as fractions of the bitmap width.
            if (danmaku.isFake) {
                Bitmap bulletBgBitmap = BitmapUtil.generateBackgroundBitmap(headBitmap, tailBitmap, middleBitmap);
                bulletBgBitmap = generateBackgroundBorderBitmap(bulletBgBitmap, danmaku.getBorderColor());
                if (bulletBgBitmap != null) {
                    ImageDescription.Padding padding = new ImageDescription.Padding(paddingLeft - DensityUtils.dpToPx(PORTRAIT_TRACE_HEIGHT) / 2f, 0, paddingRight + DensityUtils.dpToPx(PORTRAIT_TRACE_HEIGHT) / 2f,
                            0);
                    BulletBackgroundSpan span = new BulletBackgroundSpan(bulletBgBitmap, padding);
                    float splitStart = (DensityUtils.dpToPx(PORTRAIT_TRACE_HEIGHT) / 2f + headIconWidth) / bulletBgBitmap.getWidth();
                    float splitEnd = 1 - (DensityUtils.dpToPx(PORTRAIT_TRACE_HEIGHT) / 2f + tailIconWidth) / bulletBgBitmap.getWidth();
                    span.setSplitStart(splitStart);
                    span.setSplitEnd(splitEnd);

                    spannableString.setSpan(span, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            } else {
                Bitmap bulletBgBitmap = BitmapUtil.generateBackgroundBitmap(headBitmap, tailBitmap, middleBitmap);
                if (bulletBgBitmap != null) {
                    // offset 负值
                    ImageDescription.Padding padding = new ImageDescription.Padding(paddingLeft, 0, paddingRight, 0);
                    BulletBackgroundSpan span = new BulletBackgroundSpan(bulletBgBitmap, padding);
                    // The split fractions come from the scaled widths. With head 40, middle 100
                    // and tail 40, the total is 180, so splitStart is about 0.222 and splitEnd
                    // about 0.778.
                    float totalWidth = headIconWidth + DEFAULT_TRACE_HEIGHT * middleBitmap.getWidth() / middleBitmap.getHeight() + tailIconWidth;
                    span.setSplitStart(headIconWidth / totalWidth);
                    span.setSplitEnd(1 - tailIconWidth / totalWidth);
                    span.setBgBitmapKey(middleIconUrl + "-");
                    spannableString.setSpan(span, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return spannableString;
    }

    /**
     * 获取弹幕自然宽度
     */
    private static float getDanmakuWidth(BaseDanmaku danmaku) {
        // Stays -1 when the danmaku has no text.
        float danmakuWidth = -1;
        Paint paint = new Paint();
        paint.setTextSize(danmaku.getTextSizePX());
        CharSequence text = danmaku.getText();
        if (text != null) {
            paint.setShader(null);
            // Measured with a stroke. Twice the stroke width is added when the style has a stroke,
            // then the left and right paddings.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(danmaku.getTextStyle().getStrokeWidth());
            danmakuWidth = paint.measureText(text, 0, text.length());
            if (danmaku.getTextStyle().hasStroke()) {
                danmakuWidth += 2 * danmaku.getTextStyle().getStrokeWidth();
            }
            danmakuWidth = danmakuWidth + danmaku.getLeftPadding() + danmaku.getRightPadding();
        }
        return danmakuWidth;
    }

    /*
     * 给弹幕背景添加圆角边框
     * */
    private static Bitmap generateBackgroundBorderBitmap(Bitmap sourceBitmap, int borderColor) {
        if (sourceBitmap == null) {
            return null;
        }
        // The height is 31 dp, and the width is the source scaled to that height plus one height
        // for the two half-circle caps. For a 200x50 source at a 93 px height: 372 + 93 = 465
        // wide, radius 46.
        int bulletHeight = UIUtils.dip2px(PORTRAIT_TRACE_HEIGHT);
        int bulletWidth = (int) (sourceBitmap.getWidth() * bulletHeight / (sourceBitmap.getHeight() * 1.0f));

        bulletWidth = bulletWidth + bulletHeight;
        //半圆形态
        int radius = bulletHeight / 2;

        int newWidth = bulletWidth;
        //边缘描边的与中间渐变色的边缘阔度
        int stroke = UIUtils.dip2px(1);
        Bitmap ret = Bitmap.createBitmap(newWidth, bulletHeight, Bitmap.Config.ARGB_8888);
        // create a canvas to combine image
        Canvas drawCanvas = new Canvas(ret);
        // create border lines
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The outline rectangle is inset by the stroke width so the stroke is not cut off at the
        // bitmap edges.
        RectF rect = new RectF(stroke, stroke, newWidth - stroke, bulletHeight - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        // A border color of 0 falls back to opaque white.
        paint.setColor(borderColor == 0 ? 0xFFFFFFFF : borderColor);
        drawCanvas.drawRoundRect(rect, radius, radius, paint);

        Rect src = null;
        // The source is drawn between the caps, from x = radius to radius plus the scaled width.
        RectF dst = new RectF(radius, 0, radius + bulletWidth - bulletHeight, bulletHeight);
        drawCanvas.drawBitmap(sourceBitmap, src, dst, paint);
        return ret;
    }
}
