/*
 * Runs a camera live-stream screen on top of the base camera activity and adds shop features to
 * it. In portrait it submits the intent's package id once a live is created and adds a coupon
 * button, while the bottom bar always gets a product button; both open an H5 page in a bottom
 * sheet whose WebView can call callNative to close the sheet or start a countdown, and the
 * countdown's end is reported through the presenter with the live track id. createOverlayView must
 * store the card container before onOverlayViewCreated fills it with two hidden cards and their
 * controllers, and onDestroy releases those controllers and the countdown.
 */
package com.velreren.game.live.rainbow;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import util.DensityUtil;
import com.velreren.data.source.RemoteDataSource;
import com.velreren.game.live.R;
import com.velreren.live.push.ui.utils.ToastUtils;
import com.velreren.live.push.ui.camera.CameraActivity;
import com.velreren.live.push.ui.camera.CameraRecordManager;
import com.velreren.live.push.ui.camera.data.ControlItem;
import com.velreren.live.push.ui.camera.data.CreateLiveData;
import com.velreren.live.push.ui.camera.data.StopLiveData;
import com.velreren.live.push.ui.common.LiveEndActivity;
import com.velreren.live.push.ui.adapter.ISelectCallback;
import com.velreren.live.push.ui.widget.menusheet.DirectType;
import com.velreren.live.push.ui.widget.menusheet.MenuSheet;
import com.velreren.live.push.ui.widget.menusheet.Type;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class RainbowCameraActivity extends CameraActivity implements RainbowView {

    /**
     * Set in initPresenter and used for the package submission and the countdown report, so both
     * need initPresenter to have run first.
     */
    private PromotionTips presenter;
    private GoMarketCardController goMarketPresenter;
    private ButtonPolishText buySuccessPresenter;

    /**
     * Stored by createOverlayView; onOverlayViewCreated does nothing while it is still null.
     */
    private FrameLayout overlayContainer;
    /**
     * Holds only the most recent countdown timer, which onDestroy disposes.
     */
    private Disposable countdownSubscription;

    @Override
    public void initPresenter() {
        presenter = new RainbowPresenter(new RemoteDataSource(), this);
    }

    @Override
    public void onCreateLiveSuccess(final CreateLiveData createRtmpLiveData) {
        super.onCreateLiveSuccess(createRtmpLiveData);
        // Only a portrait session submits the package id; a landscape one skips it.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            submitPackageId();
        }
    }

    private void submitPackageId() {
        // 开播后提交packageId
        String packageId = getIntent().getStringExtra("packageId");
        // The id comes from the launching intent's "packageId" extra; without it nothing is sent.
        // The track id is passed as its decimal string.
        if (packageId != null) {
            presenter.submitPackage(packageId, String.valueOf(CameraRecordManager.INSTANCE.getLiveTrackId()));
        }
    }

    @Override
    public void onStopLiveSuccess(StopLiveData data) {
        // The stop data travels to the end screen under the key "extras_stop_live_data".
        startActivity(new Intent(RainbowCameraActivity.this, LiveEndActivity.class)
                .putExtra("extras_stop_live_data",
                        data));
    }

    @Override
    public ISelectCallback getControlItemClickListener() {
        return (position, view) -> {
            // Each control view needs a non-null tag, or toString throws; tags other than
            // "product" and "coupon" are ignored.
            String tag = view.getTag().toString();
            if ("product".equals(tag)) {
                showH5Page(RainbowH5PageType.TYPE_GOODS);
            } else if ("coupon".equals(tag)) {
                showH5Page(RainbowH5PageType.TYPE_COUPON);
            }
        };
    }

    @Override
    public void initControlItems() {
        List<ControlItem> controlItemList = getBottomViewResData();
        // Inserts the product button just before the last two items, e.g. a five-item list gets it
        // at index 3; a list with fewer than two items gives a negative index and add throws.
        controlItemList.add(controlItemList.size() - 2,
                new ControlItem(R.drawable.icon_good,
                        "product"));
        refreshBottomControlView(controlItemList);
    }

    @Override
    public void showError(final String result) {
        ToastUtils.show(RainbowCameraActivity.this, result);
    }

    /**
     * The sheet from the latest showH5Page call, kept so callNative can dismiss it.
     */
    private MenuSheet menuSheet;

    private void showH5Page(RainbowH5PageType rainbowH5PageType) {
        String url = getH5Url(rainbowH5PageType);
        // getH5Url yields an empty string for any type it does not match, and then no sheet is
        // built.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        View menuSheetView = LayoutInflater.from(this)
                .inflate(R.layout.rainbow_menu_sheet_layout, null);
        final WebView webView = (WebView) menuSheetView.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // 在默认 UA 后追加标识
        String defUA = webView.getSettings().getUserAgentString();
        webView.getSettings().setUserAgentString(defUA + " QYLiveTool");
        // Exposes this activity's JavascriptInterface methods, here callNative, to page scripts as
        // the global object QYLive.
        webView.addJavascriptInterface(RainbowCameraActivity.this, "QYLive");
        final View errorView = menuSheetView.findViewById(R.id.error_layout);
        menuSheet =
                MenuSheet.builder(RainbowCameraActivity.this)
                        .setDirectType(DirectType.BOTTOM_TO_TOP)
                        .setFullType(Type.FULL_WIDTH)
                        .setMaxSize(0)
                        .setView(menuSheetView);
        // Tapping the error view reloads the same URL, shows the WebView again and hides the error
        // view.
        errorView.setOnClickListener(v -> loadUrlAndShow(webView,
                url,
                errorView,
                v));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view,
                    WebResourceRequest request,
                    WebResourceError error) {
                super.onReceivedError(view, request, error);
                // This overload also fires for failed subresources, so any failed load swaps to
                // the error view; loading about:blank clears the failed page behind it.
                webView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                webView.loadUrl("about:blank");
            }
        });
        webView.loadUrl(url);
        menuSheet.show();
    }

    private static void loadUrlAndShow(WebView webView,
            String url,
            View errorView,
            View v) {
        webView.loadUrl(url);
        webView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    /**
     * 获取对应 type 的 H5 跳转链接
     */
    private String getH5Url(RainbowH5PageType rainbowH5PageType) {
        // Starts empty so an unmatched type returns "", which showH5Page treats as nothing to
        // show.
        String url = "";
        if (rainbowH5PageType == RainbowH5PageType.TYPE_GOODS) {
            // The goods page receives the live track id as its episodeId query parameter.
            url = "https://mall.example/zhanyan/list?episodeId=" + CameraRecordManager.INSTANCE.getLiveTrackId();
        } else if (rainbowH5PageType == RainbowH5PageType.TYPE_COUPON) {
            url = "https://mall.example/zhanyan/coupons";
        }
        return url;
    }

    @Override
    public View createCustomView() {
        return null;
    }

    @Override
    public View createOverlayView() {
        // Builds a full-width strip 68 dp tall, bottom-aligned with a 284 dp bottom margin and a
        // transparent background; the field keeps it for onOverlayViewCreated.
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setId(R.id.rainbow_card_container);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.dp2px(68));
        layoutParams.bottomMargin = DensityUtil.dp2px(284);
        layoutParams.gravity = Gravity.BOTTOM;
        frameLayout.setLayoutParams(layoutParams);
        frameLayout.setBackgroundColor(Color.TRANSPARENT);
        overlayContainer = frameLayout;
        return frameLayout;
    }

    @Override
    public ArrayList<ControlItem> getExtraControlItems() {
        // Only portrait adds the coupon button; any other requested orientation returns null.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            ArrayList<ControlItem> controlItems = new ArrayList<>();
            controlItems.add(new ControlItem(R.drawable.icon_ticket, "coupon"));
            return controlItems;
        }
        return null;
    }

    @Override
    public boolean needCustomPanel() {
        return false;
    }

    @Override
    public void onCustomAction() {

    }

    @Override
    public void onOverlayViewCreated() {
        if (overlayContainer != null) {
            // The inflated layout must contain two FrameLayout slots with these ids, or the lookup
            // or cast fails; each card starts hidden inside its slot and is handed to its
            // controller.
            LayoutInflater.from(this).inflate(R.layout.rainbow_layout_floating_cards, overlayContainer);
            RainbowBuySuccessCard buySuccessCard = new RainbowBuySuccessCard(this);
            RainbowGoMarketCard goMarketCard = new RainbowGoMarketCard(this);
            buySuccessCard.setVisibility(View.GONE);
            goMarketCard.setVisibility(View.GONE);
            ((FrameLayout) overlayContainer.findViewById(R.id.rainbow_card_buy_success)).addView(buySuccessCard);
            ((FrameLayout) overlayContainer.findViewById(R.id.rainbow_card_go_market)).addView(goMarketCard);
            buySuccessPresenter = new ButtonPolishText(buySuccessCard);
            goMarketPresenter = new GoMarketCardController(goMarketCard);
        }
    }

    @Override
    protected void onDestroy() {
        // Releasing the controllers and disposing the timer keeps a pending countdown from
        // reaching the presenter after the screen is gone.
        super.onDestroy();
        if (buySuccessPresenter != null) {
            buySuccessPresenter.release();
        }
        if (goMarketPresenter != null) {
            goMarketPresenter.release();
        }
        if (countdownSubscription != null) {
            countdownSubscription.dispose();
        }
    }

    @Override
    public void showMessage(String result) {
        ToastUtils.show(this, result);
    }

    @Override
    public View createExtraView() {
        return null;
    }

    /**
     * Called by page script on a WebView background thread, not the main thread. Text that is not
     * JSON is ignored, and a missing action_code reads as 0, which matches neither action.
     */
    @JavascriptInterface
    public void callNative(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // 0x7531，关闭 H5 弹层
            int action = jsonObject.optInt("action_code");
            if (action == 30001) {
                if (menuSheet != null) {
                    menuSheet.dismiss();
                }
                // 80001，开始倒计时
            } else if (action == 80001) {
                // The countdown is in seconds; a missing value reads as 0, so the timer fires
                // without delay.
                int countDown = jsonObject.optInt("countdown");
                startCountdown(countDown);
            }
        } catch (JSONException ignored) {
        }
    }

    private void startCountdown(int countDown) {
        // The timer emits once after the given seconds and its result is delivered on the main
        // thread; onTerminateDetach drops references once it ends or is disposed.
        countdownSubscription = Observable
                .timer(countDown, TimeUnit.SECONDS)
                .onTerminateDetach()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCountdownFinished);
    }

    private void onCountdownFinished(Long aLong) throws Exception {
        // Reports the finished countdown with the live track id as a string.
        presenter.notifyCountdownFinished(String.valueOf(CameraRecordManager.INSTANCE.getLiveTrackId()));
    }
}
