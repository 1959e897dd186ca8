/*
 * A country and area dialling-code picker. onCreate chooses one of three layouts from the
 * "KEY_STYLE" extra and builds a fixed list of default regions. It then calls loadRegions, which
 * uses a cached response under an hour old, otherwise fetches from the network, or shows a
 * no-network view. onRegionsLoaded takes the parsed "local", "areas" and "hotareas" lists, or
 * falls back to the defaults. showRegionList merges them into one list shared by the adapter, item
 * decoration and index bar. Tapping the error or no-network layout runs loadRegions again.
 */
package org.velreren.android.video.ui.account.areacode;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.passportsdk.bean.Region;

import app.passport.switchlogin.PassportPrefs;
import app.passport.switchlogin.StringUtils2;

import colors.ColorScheme;
import colors.ThemeManager;

import callback.AreaCodeCallback;
import parser.AreaCodeParser;
import passport.action.AccountRequests;
import arealist.RegionAdapter;
import arealist.RegionItemDecoration;

import account.UserInfoManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;

import psdk.view.IndexBar;
import psdk.view.PTB;

/**
 * 国家区号
 */
public class AreaCodeListActivity extends PBActivity implements View.OnClickListener {
    /**
     * Hidden in favour of the no-network layout when loading cannot start; shown again by
     * showRegionList.
     */
    private RecyclerView recyclerView;
    private RelativeLayout errorLayout;
    private RelativeLayout notNetworkLayout;
    private IndexBar indexBar;
    /**
     * True for styles 1 and 2; it selects the surface colour instead of the background colour and
     * controls teardown in onDestroy.
     */
    private boolean isLite;

    //默认区号
    private List<Region> defaultRegions;
    //本地区号
    private List<Region> localRegions;
    //热门国家/地区
    private List<Region> hotRegions;
    //加载到的国家/地区(未处理)
    private List<Region> areaRegions;

    //处理后的区号
    private List<Region> regions;

    /**
     * Created in initView but attached to the RecyclerView only in showRegionList, after the data
     * is ready.
     */
    private RegionAdapter adapter;

    private int areaType;
    /**
     * A TreeSet keeps the index letters sorted and unique; for example, letters A, C, A become [A,
     * C].
     */
    private TreeSet<String> sideBarLetters;

    /**
     * Paired by index with DEFAULT_AREA_PINYIN and with the region-name string array used in
     * loadDefaultRegions.
     */
    public static final String[] DEFAULT_AREA_CODES = {"86", "886", "852", "853"};
    public static final String[] DEFAULT_AREA_PINYIN = {"zhongguodalu", "taiwan", "xianggang", "aomen"};



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int theme = StringUtils2.getIntExtra(getIntent(), "KEY_STYLE", 0);
        // Style 1 is lite portrait and also registers SDK hooks; style 2 is lite landscape
        // fullscreen; any other value gives the full page with a status-bar mask.
        if (theme == 1) {
            StringUtils2.applyPortraitStyle(this);
            setupSdkActivity();
            setContentView(R.layout.psdk_lite_areacode);
            isLite = true;
        } else if (theme == 2) {
            setTheme(R.style.psdk_lite_fullscreen);
            StringUtils2.applyLandscapeStyle(this);
            setContentView(R.layout.psdk_lite_areacode_landscape);
            isLite = true;
        } else {
            StringUtils2.applyPortraitStyle(this);
            setContentView(R.layout.psdk_overseas_register);
            isLite = false;
            com.iqiyi.passportsdk.utils.StatusBarHelper.setStatusBarMask(this, R.id.status_bar_mask);
        }
        // Area type defaults to 1 and is passed straight to the fetch request.
        areaType = StringUtils2.getIntExtra(getIntent(), "KEY_AREA_TYPE", 1);
        // initView must come first: it creates the lists that loadDefaultRegions fills and the
        // views that loadRegions toggles.
        initView();
        loadDefaultRegions();
        loadRegions();
    }

    private boolean isCachedAreaCodeValid() {
        long recordTime = PassportPrefs.getAreaCodeMsgRecordTime();
        // One hour in milliseconds is 3,600,000. A cache recorded 61 minutes ago fails this check,
        // while one recorded 59 minutes ago passes, provided the stored text is not empty.
        long interval = 1000 * 60 * 60;
        if (System.currentTimeMillis() - recordTime > interval) {
            return false;
        }
        return !StringUtils2.isEmpty(PassportPrefs.getAreaCodeMsg());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The style is read again from the intent. Style 1 undoes setupSdkActivity; style 2 is
        // lite and does neither; the full page detaches the status-bar helper.
        int theme = StringUtils2.getIntExtra(getIntent(), "KEY_STYLE", 0);
        if (theme == 1) {
            teardownSdkActivity();
        } else if (!isLite) {
            com.iqiyi.passportsdk.utils.StatusBarHelper.detach(this);
        }
    }

    private void setupSdkActivity() {
        com.iqiyi.passportsdk.utils.StatusBarHelper.attach(this);
        UserInfoManager.getClient().getLoginCallback().onActivityCreate(this);
    }

    private void teardownSdkActivity() {
        com.iqiyi.passportsdk.utils.StatusBarHelper.detach(this);
        UserInfoManager.getClient().getLoginCallback().onPageHidden(this);
    }

    @Override
    public void finish() {
        // Every finish, including the title bar's back button, closes through finishWithAnimation
        // with 0, 0.
        super.finishWithAnimation(0, 0);
    }

    private void initView() {
        recyclerView = findViewById(R.id.rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        TextView sideBarHint = findViewById(R.id.tvSideBarHint);
        indexBar = findViewById(R.id.indexBar);
        //动态主题色
        ColorScheme colorScheme = ThemeManager.getInstance().getColorScheme();
        String background = isLite ? colorScheme.surface : colorScheme.background;
        indexBar.setBackgroundColor(StringUtils2.parseColor(background));
        // The index bar gets the list's layout manager so that pressing a letter can scroll the
        // list, with the hint view showing the pressed letter.
        indexBar.setIsLite(isLite).setmPressedShowTextView(sideBarHint).setmLayoutManager(layoutManager);

        errorLayout = findViewById(R.id.phone_overseas_register_error_layout);
        errorLayout.setOnClickListener(this);

        PTB titleBar = findViewById(R.id.phoneTitleLayout);
        titleBar.getLeftBackImgView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        notNetworkLayout = findViewById(R.id.phone_overseas_register_not_network_layout);
        notNetworkLayout.setOnClickListener(this);
        defaultRegions = new ArrayList<>();
        regions = new ArrayList<>();
        hotRegions = new ArrayList<>();
        sideBarLetters = new TreeSet<>();

        adapter = new RegionAdapter(this);

        //动态主题色
        int color = StringUtils2.parseColor(isLite ? colorScheme.surface : colorScheme.background);
        recyclerView.setBackgroundColor(color);
        indexBar.setBackgroundColor(color);
    }

    /**
     * 显示国家/地区
     */
    private void showRegionList() {
        // Guards against reaching here before initView has set the views.
        if (null == recyclerView) {
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        notNetworkLayout.setVisibility(View.GONE);
        if (areaRegions != null) {
            for (Region r : areaRegions) {
                String header = r.letter;
                sideBarLetters.add(header);
            }
        }
        dismissLoading();
        // The list is not cleared first; entries are appended in the order local, hot, then sorted
        // areas, and that order is what the adapter shows.
        regions.addAll(localRegions);
        regions.addAll(hotRegions);

        if (areaRegions != null) {
            // 排序：a-z
            Collections.sort(areaRegions, new Comparator<Region>() {
                @Override
                public int compare(Region v1, Region v2) {
                    return v1.letter.compareTo(v2.letter);
                }
            });

            regions.addAll(areaRegions);
        }

        // The decoration receives both the merged list and hotRegions, so it can tell the hot
        // section apart from the lettered entries.
        RegionItemDecoration decoration = new RegionItemDecoration(AreaCodeListActivity.this, regions, hotRegions, isLite);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
        //设置数据、字母表
        adapter.setData(regions);
        // The index bar gets the same list plus the sorted, de-duplicated letters.
        indexBar.setmSourceDatas(regions, hotRegions, new ArrayList<String>(sideBarLetters));
        indexBar.invalidate();
    }

    private void loadDefaultRegions() {
        String[] regionNames = getResources().getStringArray(R.array.psdk_phone_register_region_name);
        // Loops over the resource array while indexing the two constant arrays, so the array must
        // hold at most four names. Each pinyin is upper-cased, for example "aomen" becomes
        // "AOMEN".
        for (int i = 0; i < regionNames.length; i++) {
            defaultRegions.add(new Region(regionNames[i], DEFAULT_AREA_CODES[i], DEFAULT_AREA_PINYIN[i].toUpperCase(Locale.getDefault())));
        }
    }

    /**
     * 加载区号，优先使用一小时内的缓存，否则在有网络时请求接口，无网络则显示无网络界面
     */
    private void loadRegions() {
        if (isCachedAreaCodeValid()) {
            String areaCodeCache = PassportPrefs.getAreaCodeMsg();
            try {
                JSONObject obj = new JSONObject(areaCodeCache);
                // If the cached text is not valid JSON, the exception is logged and control falls
                // through to the network path.
                Map<String, List<Region>> cache = new AreaCodeParser(true).parse(obj);
                onRegionsLoaded(cache);
                return;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!StringUtils2.isNetworkAvailable(UserInfoManager.getAppContext())) {
            // Only the no-network layout stays visible; tapping it calls loadRegions again.
            recyclerView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            notNetworkLayout.setVisibility(View.VISIBLE);
            return;
        }
        // The loading message stays up until showRegionList dismisses it, and both callbacks reach
        // showRegionList.
        showLoadingMessage(getString(R.string.psdk_loading_wait));
        AreaCodeCallback listener = new AreaCodeCallback() {
            @Override
            public void onFailure() {
                onRegionsLoaded(null);
            }

            @Override
            public void onSuccess(Map<String, List<Region>> data) {
                onRegionsLoaded(data);
            }
        };
        AccountRequests.fetchAreaCodes(areaType, listener);
    }

    private void onRegionsLoaded(Map<String, List<Region>> data) {
        // A failed or empty result falls back to the defaults. With the four defaults, local holds
        // just the first entry ("86") and hot holds all four. areaRegions is left unchanged, so on
        // a first load it stays null and no letters are indexed.
        if (data == null || data.size() < 1) {
            localRegions = new ArrayList<>();
            if (defaultRegions == null) defaultRegions = new ArrayList<>();
            if (defaultRegions.size() > 0) {
                localRegions.add(defaultRegions.get(0));
            }
            // hotRegions now refers to the same list object as defaultRegions rather than a copy.
            hotRegions = defaultRegions;
        } else {
            // These keys must match what AreaCodeParser and the fetch callback put into the map.
            localRegions = data.get("local");
            areaRegions = data.get("areas");
            hotRegions = data.get("hotareas");
        }
        showRegionList();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both the error and the no-network layouts act as retry buttons.
        if (id == R.id.phone_overseas_register_error_layout
                || id == R.id.phone_overseas_register_not_network_layout) {
            loadRegions();
        }
    }
}
