/*
 * Represents one report request: its URL, a parameter map, a timing policy (1 instant, 0 delay, 2
 * accumulate), a merge policy, the request method and retry settings. The static factories take
 * instances from a small pool and re-initialise them through init; recycle clears them with
 * initDefaults and hands them back. Before sending, addAutoParameters adds default,
 * network-security and global parameters, and boolean flags ensure each group is added only once.
 * send passes the object to the PingbackManager resolved from bizKey. The URL is split lazily into
 * a host and a query map, and that result is cached.
 */
package org.velreren.android.pingback;

import android.text.TextUtils;
import android.util.Log;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import androidx.core.util.Pools;
import log.android.LogFacade;
import org.velreren.android.pingback.exception.PingbackRuntimeException;
import pingback3.PingbackParams;
import pingback3.PingbackSender;
import pingback3.ValueSupplier;
import device.info.UrlParams;
import report.ErrorLogger;
import util.GlobalParams;
import com.velreren.baselib.utils.StringUtils2;

/**
 * Pingback 对象
 */
public final class Pingback implements Serializable, CollectionUtils {
    private static final long serialVersionUID = 2018_12_24__11_00_00L;
    /**
     * Holds up to 10 recycled instances: obtain acquires from it and recycle releases into it.
     * Pools.SynchronizedPool.release throws IllegalStateException when the instance is already
     * pooled.
     */
    private static final Pools.Pool<Pingback> pool = new Pools.SynchronizedPool<>(10);

    /**
     * Only positive ids count as stored in the database (isFromDb, hasValidId), so this -1 marks
     * an unsaved object.
     */
    public static final long ID_NOT_ASSIGNED = -1L;
    public static final long ID_UPDATED = Long.MAX_VALUE;

    private String mPingbackUrl;        //原始 URL, 待拼装 HTTP 参数
    private Map<String, String> mParams;
    /**
     * Same codes as getTimingPolicy: 1 instant, 0 delay, 2 accumulate.
     */
    private int mTimingPolicy = 2;      //默认累积发送
    /**
     * Only 2 allows batching (isSupportBatch); disableBatch sets 1, and both initDefaults and
     * obtain set 2.
     */
    private int mMergePolicy = 0;
    /**
     * 0 means GET and 1 means POST, as read by isGet, isPost and toString.
     */
    private int mReqMethod;             //GET or POST, must initialize when construct new Pingback
    private boolean mAddDefaultParams;

    /**
     * Stays 0 unless updateSendTargetTime runs under the delay policy.
     */
    private long mSendTargetTimeMillis = 0L;        //预计发送时间
    private long mDelayTimeMillis;                  //延迟发送
    private long mCreateAt;                         //创建时间
    private UUID mUuid;
    private String mUuidValue;
    private long id = ID_NOT_ASSIGNED;              //从 DB 取出 Pingback 时设为数据库 id
    private int mState = 0;

    private int mMaxRetry;           //最大尝试次数 0-不重试 正数-最大次数
    private boolean mGuarantee;      //是否强制重试
    /**
     * A value of -1 means retry has not been configured; setMaxRetry only takes effect while this
     * is negative.
     */
    private int mRetryCount;         //重试次数 初始化为 -1
    private boolean mHighPriority;   //高优先级
    private boolean mEnableCompress;  //压缩上传
    private boolean mEnableSchema;   //使用 SCHEMA
    private String mSchemaEventId;   //手动传入的 SCHEMA EventId
    private String mSignature;
    /**
     * Transient, so it is lost on serialization, while an already cached mSignature survives.
     */
    private transient String[] signatureKeys;  //多个 key 对应的参数值组成 signature
    private boolean mBuiltByEventId; //是否按 EventId 模式构建

    /**
     * These transient fields are not serialized; manager is resolved again lazily by myManager.
     */
    private transient String bizKey;          //业务 key
    private transient PingbackManager manager;
    private transient PingbackSender paramAppender;  //参数增补器
    private transient boolean fromPool = false; //是否使用 pool 回收
    private transient long addTimestamp = 0;    //add 到 Scheduler 的时间

    //Parameters fields
    private String mOriginUrl;          //替换前的 URL
    private String mPingbackHost;       //URL 中 '?' 之前的部分
    private Map<String, String> mQueryParams;
    private boolean mAddNetSecurityParams;  //是否加网络层安全参数
    private boolean mAddGlobalExtraParams;  //是否加全局额外参数
    private boolean hasAddNetSecurityParams;  //是否已添加网络层安全参数
    private boolean hasAddedGlobalExtraParams;//是否已添加额外参数
    private boolean hasAddedFixedParams;

    private String mName;        //给 Pingback 取个名字, 协助开发调试

    /**
     * initDefaults already ends with resetState, so the instance starts with no URL, no
     * parameters, the accumulate policy and no UUID.
     */
    protected Pingback() {
        initDefaults();
        resetState();
    }

    /**
     * 指定尝试上传次数
     */
    public Pingback enableRetry(int times) {
        return setMaxRetry(times);
    }

    /**
     * 默认重试
     */
    public Pingback enableRetry() {
        return this.enableRetry(3);
    }

    public Pingback disableRetry() {
        return this.setMaxRetry(0);
    }

    /**
     * Enabling sets the retry count to 0, which makes later setMaxRetry calls no-ops; disabling
     * restores -1 so setMaxRetry works again. A guaranteed pingback ignores mMaxRetry in
     * handleRetry.
     */
    public Pingback setGuaranteed(boolean judge) {
        mGuarantee = judge;
        mRetryCount = judge ? 0 : -1;
        return this;
    }

    public Pingback setHighPriority(boolean judge) {
        mHighPriority = judge;
        return this;
    }

    public Pingback setSupportCompress(boolean judge) {
        mEnableCompress = judge;
        return this;
    }

    public boolean supportCompress() {
        return mEnableCompress;
    }

    public Pingback setEnableSchema(boolean schema) {
        mEnableSchema = schema;
        return this;
    }

    public Pingback setSchemaEventId(String id) {
        mSchemaEventId = id;
        return this;
    }

    /**
     * 发送时是否要构建 EventId
     */
    public Pingback setBuiltByEventId(boolean builtByEventId) {
        mBuiltByEventId = builtByEventId;
        return this;
    }

    public boolean isBuiltByEventId() {
        return mBuiltByEventId;
    }

    /**
     * 是否从数据库读出
     */
    public boolean isFromDb() {
        return id > 0;
    }

    /**
     * 是否允许重试
     */
    boolean isRetryPingback() {
        return mMaxRetry != 0 || mGuarantee;
    }

    boolean isHighPriority() {
        return mHighPriority;
    }

    /**
     * Each accepted retry adds 10 s of delay, capped at 300 s. With max 3 and count 0, successive
     * calls give delays of 10, 20 and 30 s, and the fourth call returns false unless guaranteed.
     * setDelayTimeSeconds also switches the timing policy to delay. If retry was never configured
     * (count -1, max 0), newRetry is 0 and passes the check with zero delay, which sets the policy
     * to instant.
     */
    boolean handleRetry() {
        final int newRetry = mRetryCount + 1;
        if (mGuarantee || newRetry <= mMaxRetry) {
            mRetryCount = newRetry;
            long delaySeconds = newRetry * 10L;
            setDelayTimeSeconds(delaySeconds > 300 ? 300 : delaySeconds);
            addParam("retry_times", String.valueOf(newRetry));
            return true;
        }
        return false;
    }

    Validator getValidator() {
        return null;
    }

    public Pingback setValidator(Validator validator) {
        return this;
    }

    /**
     * Only the delay policy gets a real target time. For example, a 5000 ms delay at time T gives
     * T+5000; any other policy yields 0.
     */
    long updateSendTargetTime() {
        if (mTimingPolicy == 0) {
            mSendTargetTimeMillis = System.currentTimeMillis() + mDelayTimeMillis;
            LogFacade.verbose("PingbackManager.PingbackClass", "Delay target time updated: ", mSendTargetTimeMillis);
        } else {
            mSendTargetTimeMillis = 0;
        }
        return mSendTargetTimeMillis;
    }

    /**
     * Unlike handleRetry, this increments without comparing against mMaxRetry.
     */
    void updateRetryTimes() {
        mRetryCount++;
        addParam("retry_times", String.valueOf(mRetryCount));
    }

    /**
     * Clears per-use state (retry settings, delay, flags, cached URL parts, manager binding) but
     * leaves the URL, parameters, policies and UUID alone. Global extra parameters default to on.
     */
    private void resetState() {
        //recycle fields
        mDelayTimeMillis = 0L;
        mRetryCount = -1;
        mGuarantee = false;
        mHighPriority = false;
        mMaxRetry = 0;
        mSendTargetTimeMillis = 0;
        mEnableCompress = false;
        mQueryParams = null;
        mPingbackHost = null;
        mOriginUrl = null;
        mName = null;
        mSignature = null;
        signatureKeys = null;
        mEnableSchema = false;
        mSchemaEventId = null;
        mBuiltByEventId = false;
        bizKey = null;
        manager = null;
        paramAppender = null;
        mAddNetSecurityParams = false;
        mAddGlobalExtraParams = true;
        fromPool = false;
        addTimestamp = -1L;
        id = ID_NOT_ASSIGNED;

        //add state
        hasAddedFixedParams = false;
        hasAddNetSecurityParams = false;
        hasAddedGlobalExtraParams = false;
        mState = 0;
    }

    //初始化各默认字段
    private void initDefaults() {
        mPingbackUrl = null;
        mParams = null;
        mTimingPolicy = 2;
        mMergePolicy = 2;
        mReqMethod = defaultReqMethod();
        mAddDefaultParams = true;
        mCreateAt = -1;
        mUuid = null;
        mUuidValue = null;
        resetState();
    }

    //初始化字段并记录创建时间和 UUID
    private void init(String url,
                      Map<String, String> params,
                      int timingPolicy,
                      int mergePolicy,
                      int method,
                      boolean addDefaultParams) {
        mPingbackUrl = url;
        mParams = params;
        mTimingPolicy = timingPolicy;
        mMergePolicy = mergePolicy;
        mReqMethod = method;
        mAddDefaultParams = addDefaultParams;
        mCreateAt = System.currentTimeMillis();
        mUuid = UUID.randomUUID();

        resetState();
        checkConfig();
    }

    private Pingback(String url,
                     Map<String, String> params,
                     int timingPolicy,
                     int mergePolicy,
                     int method,
                     boolean addDefaultParams) {
        init(url, params, timingPolicy, mergePolicy, method, addDefaultParams);
    }

    /**
     * Runs only when logging is enabled and only logs: it notes a query string in the URL (at warn
     * level for POST), and a delay set under a non-delay policy.
     */
    private void checkConfig() {
        if (LogFacade.isEnabled()) {
            if (!TextUtils.isEmpty(mPingbackUrl) && mPingbackUrl.indexOf('?') >= 0) {
                if (mReqMethod == 0) {
                    LogFacade.info("PingbackManager.PingbackClass", "Passing pingback parameters in Url query string! -- ", mPingbackUrl);
                } else {
                    LogFacade.warn("PingbackManager.PingbackClass", "Passing pingback parameters in Url query string while Posting -- ", mPingbackUrl);
                }
            }

            if (mDelayTimeMillis > 0 && mTimingPolicy != 0) {
                LogFacade.warnThrowable("PingbackManager.PingbackClass", new RuntimeException("Invalid Pingback config: Set a delay time but mSendPolicy is not DELAY!"));
            }
        }
    }

    /**
     * 添加默认参数、网络层安全参数和全局额外参数, 每类只添加一次
     */
    public final void addAutoParameters() {
        // An appender set on this object takes precedence over the one registered for the URL. The
        // flag is set even when no appender is found, so the lookup and the warning happen only
        // once.
        if (mAddDefaultParams && !hasAddedFixedParams) {
            PingbackSender appender = paramAppender;
            if (appender != null) {
                appender.send(this);
            } else {
                PingbackSender urlAppender = ResetFlags.getInstance().getParameterAppender(getUrl());
                if (urlAppender != null) {
                    urlAppender.send(this);
                } else {
                    LogFacade.warn("PingbackManager.PingbackClass", "No common parameters registered for url: ", getUrl());
                }
            }
            hasAddedFixedParams = true;
        }
        // The map is created first so the security appender always has one to write into.
        if (mAddNetSecurityParams && !hasAddNetSecurityParams) {
            ensureParams();
            PingbackSender securityAppender = ResetFlags.getInstance().getNetSecurityAppender();
            if (securityAppender != null) {
                securityAppender.send(this);
            }
            hasAddNetSecurityParams = true;
        }
        // Requires myManager, which also fills bizKey if it is empty.
        if (mAddGlobalExtraParams && !hasAddedGlobalExtraParams) {
            PingbackParams.ParamStore provider = myManager().getNetwork();
            if (provider != null) {
                provider.addTo(this);
            }
            GlobalParams.addTo(this);
            hasAddedGlobalExtraParams = true;
        }
        // Adds the creation time as stime unless the URL already carries it or the parameters
        // already contain that key.
        if (!TextUtils.isEmpty(mPingbackUrl) && !mPingbackUrl.contains("stime=")) {
            addParamIfNotContains("stime", String.valueOf(mCreateAt));
        }
    }

    /**
     * Anything under one second counts as no delay. For example, 500 ms gives the instant policy
     * with zero delay and target time, while 1500 ms gives the delay policy. This overrides the
     * policy chosen by the factory.
     */
    public Pingback setDelayTimeMillis(long delayTimeMillis) {
        if (delayTimeMillis >= 1000L) {
            this.mDelayTimeMillis = delayTimeMillis;
            this.mTimingPolicy = 0;
            LogFacade.info("PingbackManager.PingbackClass", "Set delay: ", delayTimeMillis, " ms");
        } else {
            this.mDelayTimeMillis = 0;
            this.mSendTargetTimeMillis = 0;
            this.mTimingPolicy = 1;
        }
        return this;
    }

    public Pingback setDelayTimeSeconds(long delayTimeSeconds) {
        return setDelayTimeMillis(delayTimeSeconds * 1000);
    }

    public Pingback disableDefaultParams() {
        mAddDefaultParams = false;
        return this;
    }

    public Pingback setAddDefaultParams(boolean judge) {
        mAddDefaultParams = judge;
        return this;
    }

    public Pingback disableBatch() {
        mMergePolicy = 1;
        return this;
    }

    /**
     * 取 Pingback URL 中 '?' 之前的部分
     */
    public final String getHost() {
        // The first call parses the URL, which may also fill in the default URL.
        ensureQueryParams();
        return mPingbackHost;
    }

    /**
     * Prefers the URL saved before replaceUrl, which is the whole earlier URL, so any query string
     * stays in the result. Only URLs under the fixed stats host prefix yield a path; anything else
     * yields "".
     */
    public final String getOriginPath() {
        ensureQueryParams();

        String origin = mOriginUrl;
        if (TextUtils.isEmpty(origin)) {
            origin = mPingbackHost;
        }

        if (origin != null && origin.startsWith("http://stats.example")) {
            return origin.replace("http://stats.example/", "");
        }
        return "";
    }

    /**
     * 得到 PingbackUrl 域名后相对路径
     */
    public final String getPath() {
        // Uses the cached host, which has no query part, and strips the same fixed prefix; other
        // hosts give "".
        ensureQueryParams();
        String path = mPingbackHost;

        if (path != null && path.startsWith("http://stats.example")) {
            return path.replace("http://stats.example/", "");
        }

        return "";
    }

    /**
     * 取原始 URL, 为空时使用默认 URL
     */
    public final String getUrl() {
        // An empty URL is replaced by the default URL and stored, so later reads and the cached
        // host use it.
        if (StringUtils2.isEmpty(mPingbackUrl)) {
            mPingbackUrl = ResetFlags.getInstance().getDefaultUrl();
        }
        return mPingbackUrl;
    }

    /**
     * 请求参数
     */
    public final Map<String, String> getParams() {
        ensureParams();
        return mParams;
    }

    public UUID getUuid() {
        return mUuid;
    }

    /**
     * Returns "" when there is no UUID, for example after the protected constructor or after
     * recycle; otherwise the string form is cached.
     */
    public String getUuidValue() {
        if (mUuid == null) {
            return "";
        }
        if (mUuidValue == null) {
            mUuidValue = mUuid.toString();
        }
        return mUuidValue;
    }

    /**
     * @return 1 instant; 0 delay; 2 accumulate
     */
    public int getTimingPolicy() {
        return mTimingPolicy;
    }

    public long getDelayTimeMillis() {
        return mDelayTimeMillis;
    }

    public long getSendTargetTimeMillis() {
        return mSendTargetTimeMillis;
    }

    public long getCreateAt() {
        return mCreateAt;
    }

    public boolean isAccumulate() {
        return mTimingPolicy == 2;
    }

    public boolean isDelay() {
        return mTimingPolicy == 0;
    }

    public boolean isAddDefaultParams() {
        return mAddDefaultParams;
    }

    public long getId() {
        return id;
    }

    public void setId(long pingbackId) {
        this.id = pingbackId;
    }

    /**
     * getId() 大于 0 时认为有效
     */
    @Deprecated
    public boolean hasValidId() {
        return id > 0;
    }

    public boolean isSupportBatch() {
        return mMergePolicy == 2;
    }

    @Deprecated
    public int getSendPolicyType() {
        return getTimingPolicy();
    }

    /**
     * 从对象池取 Pingback 对象
     */
    private static Pingback obtain(int timingPolicy) {
        // A pooled instance is re-initialised rather than constructed. Either way, fromPool is set
        // so that recycle will return it, with merge policy 2, GET and default parameters on.
        Pingback pingback = pool.acquire();
        if (pingback == null) {
            pingback = new Pingback(null, null, timingPolicy,
                    2, defaultReqMethod(), true);
        } else {
            pingback.init(null, null, timingPolicy,
                    2, defaultReqMethod(), true);
        }
        pingback.fromPool = true;
        return pingback;
    }

    /**
     * 延时发送
     *
     * @param delayMillis 延时多少(毫秒)发送
     */
    public static Pingback delayPingback(long delayMillis) {
        // The delay is applied after obtain because init clears it. A value under 1000 ms turns
        // this into an instant pingback.
        return obtain(0)
                .setDelayTimeMillis(delayMillis);
    }

    /**
     * 累积后批量发送
     */
    public static Pingback accumulatePingback() {
        return obtain(2);
    }

    public static Pingback accumulatePingback(String bizKey) {
        return accumulatePingback().setBizKey(bizKey);
    }

    /**
     * 即时发送
     */
    public static Pingback instantPingback() {
        return obtain(1);
    }

    public static Pingback instantPingback(String bizKey) {
        return instantPingback().setBizKey(bizKey);
    }

    public boolean isGet() {
        return mReqMethod == 0;
    }

    public boolean isPost() {
        return mReqMethod == 1;
    }

    public Pingback usePostMethod() {
        mReqMethod = 1;
        return this;
    }

    public Pingback useGetMethod() {
        mReqMethod = 0;
        return this;
    }

    private static int defaultReqMethod() {
        return 0;
    }

    /**
     * Null or empty input leaves the map uncreated. A new map is sized to the incoming count, and
     * existing keys are overwritten.
     */
    public Pingback addParams(Map<String, String> params) {
        if (params != null && !params.isEmpty()) {
            //按传入参数数量延迟创建
            if (mParams == null) {
                mParams = new LinkedHashMap<>(params.size());
            }
            mParams.putAll(params);
        }
        return this;
    }

    /**
     * 增加上传字段, 已有同名字段时替换
     */
    public Pingback addParam(String key, String value) {
        // The map is created even when the value is null and nothing is put.
        ensureParams();

        if (value != null) {
            mParams.put(key, value);
        }

        return this;
    }

    public Pingback addParam(String key, final ValueSupplier supplier) {
        ensureParams();

        if (supplier != null) {
            // The supplier is called immediately, not when the pingback is sent.
            mParams.put(key, supplier.get());
        }

        return this;
    }

    public Pingback addParamIfNotContains(String key, ValueSupplier supplier) {
        // The supplier is not called when the key is already present.
        if (supplier != null && ((mParams == null) || !mParams.containsKey(key))) {
            addParam(key, supplier);
        }
        return this;
    }

    /**
     * 如果参数字段名还未使用, 则添加
     */
    public Pingback addParamIfNotContains(String key, String value) {
        // A null value still goes to addParam, which ignores it.
        if (mParams == null || !mParams.containsKey(key)) {
            addParam(key, value);
        }
        return this;
    }

    private void ensureParams() {
        if (mParams == null) {
            mParams = new LinkedHashMap<>();
        }
    }

    /**
     * The cache is keyed on mPingbackHost being non-null. "a?b=1" gives host "a" and query "b=1";
     * "a?" gives an empty query; a URL with no '?' gives a null query. initUrl does not clear this
     * cache, so set the URL before anything reads the host.
     */
    private void ensureQueryParams() {
        if (mPingbackHost == null) {
            String url = getUrl(), host, query = null;
            if (url.indexOf('?') >= 0) {
                String[] comps = url.split("\\?", 2);
                host = comps[0];
                if (comps.length > 1) {
                    query = comps[1];
                }
            } else {
                host = url;
            }
            mPingbackHost = host;
            mQueryParams = UrlParams.parseParams(query);
        }
    }

    public final Map<String, String> getQueryParams() {
        ensureQueryParams();
        return mQueryParams;
    }

    /**
     * Ignored once the count is 0 or more, which means after any earlier setMaxRetry, enableRetry,
     * disableRetry or setGuaranteed(true). Values are capped at 10, so 15 becomes 10.
     */
    public Pingback setMaxRetry(int maxRetry) {
        if (mRetryCount >= 0) {
            return this;
        }
        mMaxRetry = Math.min(maxRetry, 10);
        mRetryCount = 0;
        return this;
    }

    public int getMaxRetry() {
        return mMaxRetry;
    }

    public int getRetryCount() {
        return mRetryCount;
    }

    public String getName() {
        return mName;
    }

    /**
     * 给 Pingback 取个描述性名字
     */
    public Pingback setName(String name) {
        mName = name;
        return this;
    }

    /**
     * The first result is cached, including "" when no keys are set, so keys set after the first
     * read have no effect; setSignature replaces the cached value directly.
     */
    public String getSignature() {
        if (mSignature == null) {
            mSignature = buildSignature();
        }
        return mSignature;
    }

    /**
     * Joins the value of each key, taken from the parameters or, if that is empty, from the URL
     * query. For keys [a,b,c] with a=1, b missing and c=3, the builder holds "1||||3||" and
     * trimming the last delimiter gives "1||||3". A single empty key gives "||", which trims to
     * "".
     */
    private String buildSignature() {
        if (signatureKeys == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        Map<String, String> params = getParams();
        Map<String, String> queryParams = getQueryParams();
        for (int i = 0; i < signatureKeys.length; ++i) {
            String key = signatureKeys[i];
            String val = params.get(key);
            if (TextUtils.isEmpty(val)) {
                val = queryParams.get(key);
            }
            if (!TextUtils.isEmpty(val)) {
                builder.append(val);
            }
            builder.append(PINGBACK_SIGNATURE_DELIMITER);
        }
        int len = builder.length();
        return len > 1
                ? builder.delete(len - PINGBACK_SIGNATURE_DELIMITER.length(), len).toString()
                : builder.toString();
    }

    public Pingback setSignature(String signature) {
        mSignature = signature;
        return this;
    }

    private static final String PINGBACK_SIGNATURE_DELIMITER = "||";

    public Pingback setSignatureKeys(String[] keys) {
        signatureKeys = keys;
        return this;
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        mState = state;
    }

    public String getSchemaEventId() {
        return mSchemaEventId;
    }

    void resetId() {
        this.id = ID_NOT_ASSIGNED;
    }

    /**
     * 是否添加全局额外参数
     */
    public Pingback setAddGlobalExtraParams(boolean judge) {
        mAddGlobalExtraParams = judge;
        return this;
    }

    /**
     * 是否加网络层安全参数
     */
    public Pingback setAddNetSecurityParams(boolean judge) {
        mAddNetSecurityParams = judge;
        return this;
    }

    public boolean isAddNetSecurityParams() {
        return mAddNetSecurityParams;
    }

    /**
     * 设置参数增补器, 优先于按 URL 注册的增补器
     */
    public Pingback setParameterAppender(PingbackSender paramAppender) {
        this.paramAppender = paramAppender;
        return this;
    }

    /**
     * 追加参数
     *
     * @param manuallyAppend 为 true 时标记默认参数已添加
     */
    public final void appendParameters(PingbackSender sender, boolean manuallyAppend) {
        // With manuallyAppend true, a later addAutoParameters skips the default appender. A null
        // sender changes nothing.
        if (sender != null) {
            sender.send(this);
            if (manuallyAppend) {
                hasAddedFixedParams = true;
            }
        }
    }

    /**
     * 延迟多少毫秒发送
     */
    public static Pingback delayPingback(long mills, String bizKey) {
        return obtain(0)
                .setDelayTimeMillis(mills)
                .setBizKey(bizKey);
    }

    /**
     * Only instances from obtain are recycled. They are cleared before release so the pool holds
     * no data, and must not be used afterwards because obtain may hand them out again. A release
     * of an already pooled instance throws, and that exception is swallowed.
     */
    public void recycle() {
        if (fromPool) {
            initDefaults();
            try {
                pool.release(this);
            } catch (IllegalStateException e) {
                //dropped
            }
        }
    }

    public void setFromPool(boolean judge) {
        fromPool = judge;
    }

    public void setAddTimestamp(long millis) {
        addTimestamp = millis;
    }

    public long getAddTimestamp() {
        return addTimestamp;
    }

    public Pingback setBizKey(String key) {
        this.bizKey = key;
        return this;
    }

    public String getBizKey() {
        return bizKey;
    }

    public final void send() {
        myManager().send(this);
    }

    /**
     * Both bizKey and manager are cached after the first call, so a setBizKey call made afterwards
     * does not change the manager used.
     */
    public final PingbackManager myManager() {
        if (TextUtils.isEmpty(bizKey)) {
            bizKey = PingbackFacade.getBizKey();
        }
        if (manager == null) {
            manager = PingbackManagerRegistry.get(bizKey);
        }
        return manager;
    }

    /**
     * 初始化参数; 已初始化时合并到现有参数
     */
    public Pingback initParameters(Map<String, String> params) {
        // Stores the given map itself, so later addParam calls write into the caller's map. If
        // parameters already exist, an error is reported and the new ones are merged in.
        if (params != null) {
            if (mParams == null) {
                mParams = params;
            } else {
                ErrorLogger.report("PingbackManager.PingbackClass",
                        new PingbackRuntimeException("Parameters already initialized"));
                mParams.putAll(params);
            }
        }
        return this;
    }

    /**
     * 初始化 URL
     */
    public Pingback initUrl(String url) {
        // The URL is always stored. When logging is enabled, a URL containing the retired act path
        // also logs an error with a stack trace.
        mPingbackUrl = url;

        if (LogFacade.isEnabled()) {
            if (!TextUtils.isEmpty(url) && url.contains("/v5/alt/act")) {
                LogFacade.error(
                        "PingbackManager.PingbackClass",
                        Log.getStackTraceString(new Exception("【展点Pingback 1.0下线】请使用 PingbackMaker.act 方法")));
            }
        }

        return this;
    }

    /**
     * 内部使用：替换原本的URL
     *
     * @param url 新url
     */
    void replaceUrl(String url) {
        // Expects mPingbackUrl to be set, since its index is read directly. The old query is
        // carried over, so "P?k=1" replaced by "N" becomes "N?k=1". When the old URL starts with
        // '?', neither branch runs and the URL is unchanged. The host is updated only if it was
        // already cached; otherwise it is parsed later from the new URL.
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            mOriginUrl = mPingbackUrl;

            int queryIndex = mOriginUrl.indexOf('?');
            if (queryIndex > 0) {
                mPingbackUrl = url + mPingbackUrl.substring(queryIndex);
            } else if (queryIndex < 0) {
                mPingbackUrl = url;//整个URL都被替换
            }
            if (mPingbackHost != null) {
                mPingbackHost = url;
            }
        } else if (LogFacade.isEnabled()) {
            LogFacade.warn("PingbackManager.PingbackClass", "Did not replace url, replacement is: ", url);
        }
    }

    final public boolean isEnableSchema() {
        return mEnableSchema;
    }

    public boolean isGuarantee() {
        return mGuarantee;
    }

    /**
     * UUID.fromString throws IllegalArgumentException for malformed input; the string is cached
     * exactly as given.
     */
    public void setUuid(String uuid) {
        mUuidValue = uuid;
        mUuid = UUID.fromString(uuid);
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer("Pingback{");
        sb.append("uuid=").append(getUuidValue());
        sb.append(", id=").append(id);
        sb.append(", createAt=").append(mCreateAt);
        sb.append(", mTimingPolicy=").append(mTimingPolicy);
        sb.append(", mMergePolicy=").append(isSupportBatch() ? "MERGE" : "NONE");
        sb.append(", mReqMethod=").append(mReqMethod == 0 ? "GET" : "POST");
        sb.append(", mAddDefaultParams=").append(mAddDefaultParams);
        sb.append(", mSignature=").append(mSignature);
        // A maximum of 10 or more, or a guaranteed pingback, shows as Guaranteed; max 3 with count
        // 1 shows "Retry=1/3"; a maximum of 0 shows DISABLED.
        if (mMaxRetry >= 10 || isGuarantee()) {
            sb.append(", Retry=[Guaranteed], Requested=").append(mMaxRetry);
        } else if (mMaxRetry > 0) {
            sb.append(", Retry=").append(mRetryCount).append("/").append(mMaxRetry);
        } else {
            sb.append(", Retry=[DISABLED]");
        }
        return sb.append(", mParams=").append(mParams)
                .append(", mUrl=").append(mPingbackUrl)
                .append('}')
                .toString();
    }
}
