/*
 * Builds one shared OkHttpClient for image downloads and rewrites image URLs on every request it
 * sends. buildClient reads the loader config once and stores the caplist flags, ignore regexes,
 * host replace rules and FP domain lists in static fields. It then starts an asynchronous probe of
 * the FP server and installs an interceptor that adjusts host, scheme and headers and passes the
 * URL through rewriteImageUrl. rewriteImageUrl either adds a caplist query parameter or swaps file
 * suffixes by host rule, and after a successful probe it may move picN hosts onto the FP host over
 * https. All state is static, so the first built client and its settings are shared by every
 * caller.
 */
package org.velreren.basecore.imageloader;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.imagepipeline.pingback.FrescoPingbackManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.EventListener;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.velreren.basecore.imageloader.rule.HostReplaceRule;
import org.velreren.basecore.imageloader.event.CompositeEventListenerFactory;
import org.velreren.basecore.imageloader.monitor.PerformanceEventListener;

/**
 * 负责创建和更新图片网络请求处理器
 */
public class ImageHttpClientFactory {
    /**
     * Entries of the form "rpage:block" or "rpage:*" that isPingbackAllowed compares against; null
     * until buildClient has run.
     */
    private static String[] pingbackBlocks;
    /**
     * Headers the interceptor adds to each request; only entries with a non-empty key and a
     * non-empty String value are sent.
     */
    private static Map<String, Object> extraHeaders = new HashMap<>();
    private static OkHttpClient client;
    private static List<Map<String, String>> hostMappings = new ArrayList<>();
    private static List<List<Map<String, String>>> mappingGroups = new ArrayList<>();
    /**
     * A copy-on-write list, so rewriteImageUrl can iterate it while loadHostRules appends from
     * another thread; each load adds rules to the ones already present.
     */
    private static List<HostReplaceRule> hostReplaceRules = new CopyOnWriteArrayList<>();
    /**
     * When true, rewriteImageUrl adds caplist parameters and skips the suffix replace rules
     * altogether.
     */
    private static boolean caplistEnabled = false;
    private static boolean fpProbeEnabled = false;
    /**
     * -1 before buildClient or while a probe is pending, 0 when FP is disabled or the probe
     * failed, 1 when the FP server answered 200; only 1 turns on FP rewriting.
     */
    private static int fpProbeResult = -1;
    /**
     * Regexes that must match the whole URL, via Pattern.matches, to keep a jpg URL from getting a
     * caplist parameter.
     */
    private static String[] jpgRegexList;
    private static String[] pngGifRegexList;
    /**
     * Substrings a URL must contain before FP rewriting applies; a list holding only "*" accepts
     * any URL.
     */
    private static String[] fpDomains;

    /**
     * Returns null when url is null or HttpUrl.parse rejects it, for example a non-http(s) scheme;
     * otherwise it returns the rewritten string.
     */
    public static String rewriteImageUrl(String url) {
        if (url == null) {
            return url;
        }
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            return null;
        }
        String rewrittenUrl = url;
        // The extension is checked on the whole string, so ".jpg?" also catches a query after the
        // file name. A URL that already has caplist= or matches an ignore regex is left without
        // one. The string is still rebuilt through Uri even when nothing is appended.
        if (caplistEnabled) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            if (url.endsWith(".jpg") || url.contains(".jpg?")) {
                if (!url.contains("caplist=") && !matchesJpgPattern(url)) {
                    builder.appendQueryParameter("caplist", "webp,jpg");
                }
            } else if (url.endsWith(".png") || url.contains(".png?")) {
                if (!url.contains("caplist=") && !matchesPngGifPattern(url)) {
                    builder.appendQueryParameter("caplist", "png,webp");
                }
            } else if ((url.endsWith(".gif") || url.contains(".gif?")) && !url.contains("caplist=") && !matchesPngGifPattern(url)) {
                builder.appendQueryParameter("caplist", "gif,webp");
            }
            rewrittenUrl = builder.toString();
        } else if (hostReplaceRules.size() > 0) {
            Iterator<HostReplaceRule> ruleIterator = hostReplaceRules.iterator();
            String currentUrl = rewrittenUrl;
            while (ruleIterator.hasNext()) {
                HostReplaceRule rule = ruleIterator.next();
                // A rule applies only when the request host is a key in its domain map with a
                // non-empty value.
                if (!TextUtils.isEmpty((String) rule.getDomainMap().get(httpUrl.host()))) {
                    String sourceSuffix = rule.getSrc();
                    String targetSuffix = rule.getDst();
                    if (sourceSuffix != null && !sourceSuffix.isEmpty() && targetSuffix != null && !targetSuffix.isEmpty() && currentUrl.endsWith("." + sourceSuffix)) {
                        currentUrl = currentUrl.replace("." + sourceSuffix, "." + targetSuffix);
                    }
                }
            }
            rewrittenUrl = currentUrl;
        }
        // Needs both the config flag and a successful probe; until the asynchronous probe answers,
        // fpProbeResult is -1 and this step is skipped.
        if (fpProbeEnabled && fpProbeResult == 1) {
            // Pingback info is looked up by the original url, not by the rewritten one.
            Map<String, String> pingbackInfo = FrescoPingbackManager.getPingbackInfoExpand(url);
            if (pingbackInfo != null) {
                String rpage = pingbackInfo.get("rpage");
                String block = pingbackInfo.get("block");
                if (rpage != null && block != null && isPingbackAllowed(rpage, block)) {
                    for (int i = 0; i <= 9; i++) {
                        boolean containsPicHost = rewrittenUrl.contains("pic" + i + ".imagecdn.example");
                        boolean matchesDomain = matchesDomains(rewrittenUrl, fpDomains);
                        if (containsPicHost && matchesDomain) {
                            return rewrittenUrl.replace("pic" + i + ".imagecdn.example", "fp.imagecdn.example/pic" + i).replace("http://", "https://");
                        }
                    }
                }
            }
        }
        return rewrittenUrl;
    }

    /**
     * Returns the cached client when one exists, so later configs are ignored and the static
     * settings keep their first values. Those fields are set before the client is built because
     * the interceptor reads them through rewriteImageUrl on each request.
     */
    public static OkHttpClient buildClient(ImageLoaderConfig config) {
        OkHttpClient okHttpClient = client;
        if (okHttpClient != null) {
            return okHttpClient;
        }
        config.getExtraConfig();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (config.getDns() != null) {
            builder.dns(config.getDns());
        }
        configureEventListener(config, builder);
        builder.connectTimeout(config.getConnectTimeout(), TimeUnit.MILLISECONDS);
        builder.readTimeout(config.getReadTimeout(), TimeUnit.MILLISECONDS);
        builder.writeTimeout(config.getWriteTimeout(), TimeUnit.MILLISECONDS);
        // Appends the parsed rules to any already loaded.
        loadHostRules(config.getWhiteListData());
        caplistEnabled = config.getCaplistOpen();
        fpProbeEnabled = config.getFpDomainOpen();
        pingbackBlocks = config.getFpDomainRpageList();
        fpDomains = config.getUrlCloudPathList();
        jpgRegexList = config.getJpgCaplistIgnoreRegexList();
        pngGifRegexList = config.getPngCaplistIgnoreRegexList();
        // The probe runs asynchronously, so FP rewriting stays off until it gets a 200.
        if (fpProbeEnabled) {
            probeFpServer();
        } else {
            fpProbeResult = 0;
        }
        // Only 1 to 3 adds a retry interceptor; 0, negative or larger values add none.
        if (config.getMaxRetry() > 0 && config.getMaxRetry() <= 3) {
            builder.addInterceptor(new RetryInterceptor(config.getMaxRetry()));
        }
        if (config.getEnable404Retry()) {
            builder.addInterceptor(new FrescoImageFailRetryInterceptor());
        }
        // OkHttp runs application interceptors in the order they were added, so this one sits
        // inside the retry interceptors and ahead of BackendRedirect, which receives the already
        // rewritten URL. It replaces the host from the "domain" map, then the scheme and host from
        // https_replace_list, then rewrites the URL and adds headers.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();
                HttpUrl url = request.url();
                Request.Builder builder = request.newBuilder();
                Map<String, Object> config = new HashMap<>();
                Map<String, String> domainReplacements = (Map) config.get("domain");
                if (domainReplacements != null && !domainReplacements.isEmpty()) {
                    String replacedHost = domainReplacements.get(url.host());
                    if (!TextUtils.isEmpty(replacedHost)) {
                        ImageLoaderLog.info("OkHttpClientFactory", "mobile network, need to replace the origin url host, ori=", url.host(), ", new=", replacedHost);
                        url = url.newBuilder().host(replacedHost).build();
                        builder.url(url);
                    }
                }
                // A request marked with fallbackToHttp skips the https_replace_list step, and the
                // marker header is removed before the request is sent.
                if (request.header("fallbackToHttp") != null) {
                    builder.removeHeader("fallbackToHttp");
                } else {
                    Map<String, String> httpsReplaceList = (Map) config.get("https_replace_list");
                    if (httpsReplaceList != null && httpsReplaceList.size() > 0) {
                        String replacedHost = httpsReplaceList.get(url.host());
                        if (!TextUtils.isEmpty(replacedHost)) {
                            HttpUrl.Builder urlBuilder = url.newBuilder();
                            Map<String, Integer> sslReplaceList = (Map) config.get("https_replace_ssl_list");
                            // The scheme mode defaults to 1, which forces https; 0 forces http;
                            // any other per-host value keeps the scheme, and only the host is
                            // replaced.
                            Integer sslConfig = 1;
                            if (sslReplaceList != null && !sslReplaceList.isEmpty()) {
                                Integer configValue = sslReplaceList.get(url.host());
                                if (configValue != null) {
                                    sslConfig = configValue;
                                }
                            }
                            if (sslConfig == 1 && url.scheme().equals("http")) {
                                ImageLoaderLog.debug("OkHttpClientFactory", "replace to https: ", url.toString());
                                urlBuilder.scheme("https");
                            } else if (sslConfig == 0 && url.scheme().equals("https")) {
                                ImageLoaderLog.debug("OkHttpClientFactory", "replace to http: ", url.toString());
                                urlBuilder.scheme("http");
                            }
                            if (!replacedHost.equals(url.host())) {
                                ImageLoaderLog.debug("OkHttpClientFactory", "replace host: ", url.host(), " to ", replacedHost);
                                urlBuilder.host(replacedHost);
                            }
                            url = urlBuilder.build();
                            builder.url(url);
                        }
                    }
                }
                // Loads rules lazily from ImageLoader when none are loaded; if that data yields no
                // rules, it is parsed again on every request.
                if (ImageHttpClientFactory.hostReplaceRules.size() == 0) {
                    ImageHttpClientFactory.loadHostRules(ImageLoader.getWhiteListData());
                }
                if (url != null) {
                    // If rewriteImageUrl returns null because it could not parse the URL, the URL
                    // set above stays.
                    String rewrittenUrl = ImageHttpClientFactory.rewriteImageUrl(url.toString());
                    if (rewrittenUrl != null) {
                        builder.url(HttpUrl.parse(rewrittenUrl));
                    }
                }
                // addHeader appends rather than replaces, so a request that already carries one of
                // these headers sends both values.
                String userId = (String) config.get("aqyid");
                if (!TextUtils.isEmpty(userId)) {
                    builder.addHeader("qyid", userId);
                }
                String userAgent = (String) config.get("user_agent");
                if (!TextUtils.isEmpty(userAgent)) {
                    builder.addHeader("User-Agent", userAgent);
                }
                String netType = (String) config.get("NetType");
                if (!TextUtils.isEmpty(netType)) {
                    builder.addHeader("NetType", netType);
                }
                for (Map.Entry<String, Object> extra : ImageHttpClientFactory.extraHeaders.entrySet()) {
                    if (extra != null && !TextUtils.isEmpty(extra.getKey()) && (extra.getValue() instanceof String) && !TextUtils.isEmpty((String) extra.getValue())) {
                        builder.addHeader(extra.getKey(), (String) extra.getValue());
                    }
                }
                // Runtime exceptions from later interceptors or the network are wrapped as
                // IOException, so OkHttp reports them as call failures.
                try {
                    return chain.proceed(builder.build());
                } catch (RuntimeException e) {
                    throw new IOException(e);
                }
            }
        });
        // The live.backend setting points the images' hosts at another server, as for the app's other requests.
        builder.addInterceptor(app.net.BackendRedirect.INSTANCE);
        SSLSocketFactory sslSocketFactory = config.getDefaultSSLSocketFactory();
        if (sslSocketFactory != null) {
            builder.sslSocketFactory(sslSocketFactory);
        }
        client = builder.build();
        // Raises OkHttp's default limit of 5 requests per host to 32, because FP rewriting funnels
        // pic0 through pic9 onto the single fp host.
        if (fpProbeEnabled) {
            client.dispatcher().setMaxRequestsPerHost(32);
        }
        return client;
    }

    public static boolean isProbeEnabled() {
        return fpProbeEnabled;
    }

    public static int getFpProbeResult() {
        return fpProbeResult;
    }

    /**
     * Expects a JSON array such as [{"src":"png","dst":"webp","domain":"a.example,b.example"}],
     * which yields one rule whose domainMap maps each host to itself. Null input does nothing. A
     * JSONException stops parsing but keeps the rules added before it. Missing fields become empty
     * strings through optString, and rewriteImageUrl skips rules with an empty src or dst.
     */
    public static void loadHostRules(String rulesJson) {
        HostReplaceRule rule;
        if (rulesJson != null) {
            try {
                JSONArray jsonArray = new JSONArray(rulesJson);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                        String src = jsonObject.optString("src");
                        String dst = jsonObject.optString("dst");
                        String domainStr = jsonObject.optString("domain");
                        rule = new HostReplaceRule();
                        rule.setSrc(src);
                        rule.setDst(dst);
                        String[] domains = domainStr.split(",");
                        HashMap<String, String> domainMap = new HashMap<>();
                        for (String domain : domains) {
                            domainMap.put(domain, domain);
                        }
                        rule.setDomainMap(domainMap);
                        hostReplaceRules.add(rule);
                    }
                }
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Each call gets a fresh PerformanceEventListener, plus the configured listener if there is
     * one; that configured instance is shared by all calls.
     */
    private static void configureEventListener(final ImageLoaderConfig config, OkHttpClient.Builder builder) {
        CompositeEventListenerFactory compositeFactory = new CompositeEventListenerFactory();
        compositeFactory.addFactory(new EventListener.Factory() {
            @Override
            public EventListener create(Call call) {
                return new PerformanceEventListener();
            }
        });
        if (config.getEventListener() != null) {
            compositeFactory.addFactory(new EventListener.Factory() {
                @Override
                public EventListener create(Call call) {
                    return config.getEventListener();
                }
            });
        }
        builder.eventListenerFactory(compositeFactory);
    }

    /**
     * Substring test against each domain; a null list or an empty url gives false, and a list of
     * just "*" matches anything.
     */
    private static boolean matchesDomains(String url, String[] domains) {
        if (domains == null) {
            return false;
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (domains.length == 1 && "*".equals(domains[0])) {
            return true;
        }
        for (String domain : domains) {
            if (domain != null && url.contains(domain)) {
                return true;
            }
        }
        return false;
    }

    /**
     * For rpage "home" and block "feed", an entry of "home:*" or "home:feed" allows it. A null
     * rpage, or no list yet, gives false.
     */
    public static boolean isPingbackAllowed(String rpage, String block) {
        if (rpage == null || pingbackBlocks == null) {
            return false;
        }
        String pageUrl = rpage + ":*";
        String fullUrl = block != null ? rpage + ":" + block : "";
        for (String pingbackBlock : pingbackBlocks) {
            if (pingbackBlock.equals(pageUrl) || pingbackBlock.equals(fullUrl)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isFallbackEnabled() {
        return false;
    }

    public static boolean matchesJpgPattern(String url) {
        String[] regexList = jpgRegexList;
        if (regexList == null) {
            return false;
        }
        for (String regex : regexList) {
            if (Pattern.matches(regex, url)) {
                return true;
            }
        }
        return false;
    }

    public static boolean matchesPngGifPattern(String url) {
        String[] regexList = pngGifRegexList;
        if (regexList == null) {
            return false;
        }
        for (String regex : regexList) {
            if (Pattern.matches(regex, url)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses a fresh default OkHttpClient, so none of the interceptors, timeouts or SSL settings
     * configured here apply. It resets the result to -1 first; a non-200 code or a failure sets it
     * to 0.
     */
    public static void probeFpServer() {
        fpProbeResult = -1;
        new OkHttpClient().newCall(new Request.Builder().url("https://fp.imagecdn.example/favicon.ico").build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ImageHttpClientFactory.fpProbeResult = 0;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    ImageHttpClientFactory.fpProbeResult = 1;
                } else {
                    ImageHttpClientFactory.fpProbeResult = 0;
                }
            }
        });
    }
}
