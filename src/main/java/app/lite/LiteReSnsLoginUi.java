/*
 * Shows a one-button re-login screen for a returning third-party account, choosing between a tag-1
 * button (gotoWechatLogin) and a tag-2 button (gotoQqLogin) from the last recorded login way, or
 * handing over to SmsLoginFragment. createContentView2 binds the views and the protocol checkbox
 * and then calls initData, which sets loginType, rPage and the submit button's Byte tag; the click
 * listener reads that tag back. The protocol checkbox and UserSession's isVip flag are kept in
 * step both ways. Login proceeds only once that flag is true, either directly or after the
 * agreement dialog. The chosen re-login tag is stored in PassportPrefs so the result callback can
 * pick the matching success pingback.
 */
package app.lite;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.JsonUtils;
import com.iqiyi.passportsdk.utils.LogUtils2;
import com.iqiyi.passportsdk.utils.PassportTextUtils;
import com.iqiyi.passportsdk.utils.PwdVisibilityPrefs;
import com.iqiyi.passportsdk.utils.ToastUtils2;
import com.iqiyi.pui.lite.LiteOtherLoginView;
import com.iqiyi.pui.login.LoginWayChecker;

import login.dispatch.RequestThrottle;
import app.dialog3.PassportDialogs;
import app.merge.SportMergeHelper;
import account.passport.PassportApi;
import app.passport.retry.UserSession;
import app.passport.switchlogin.ExceptionLogger;
import app.passport.switchlogin.LoginRecord;
import app.passport.switchlogin.PassportPrefs;
import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.PingbackStats;
import app.passport.switchlogin.StringUtils2;
import app.userinfo.SpHelper;
import login.model.BindSettings;
import login.ui.SmsLoginFragment;
import account.ui.helper.PBUIHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import org.velreren.basecore.imageloader.AbstractImageLoader;
import org.velreren.basecore.imageloader.BitmapUtil2;
import org.velreren.basecore.imageloader.ImageLoader;
import org.velreren.basecore.widget.QiyiDraweeView;

import psdk.view.PCheckBox;
import psdk.view.PDV;
import psdk.view.PLL;

public class LiteReSnsLoginUi extends BaseLiteFragment {
  protected View rootView;
  protected TextView submitButton;
  protected TextView reloginNameView;
  private PDV avatarView;
  private LiteOtherLoginView otherLoginView;
  private PCheckBox protocolCheckBox;
  private PLL protocolLayout;
  /**
   * 1 means returning tag-1 login, 3 means first-time tag-1 login from the shouldAutoLogin path,
   * and 2 means tag-2 login; it picks the stored re-login tag and the fallback avatar drawable.
   */
  private byte loginType = 1;
  /**
   * Page id attached to every pingback from this screen; it stays null until initData or
   * setWxLoginMode assigns it.
   */
  private String rPage;
  /**
   * Ignores rapid taps and any click before initData has given the button a Byte tag. The click
   * pingback is sent before the agreement check, so it is counted even when the dialog interrupts
   * the login.
   */
  private final OnClickListener tagClickListener = new OnClickListener() {
    public void onClick(View btView) {
      if (RequestThrottle.isThrottled()) {
        LogUtils2.logDebug("LiteReSnsLoginUI", "btClickListener is fast click ,so return");
        return;
      }
      Object tag = submitButton.getTag();
      if (!(tag instanceof Byte)) return;
      saveProtocolIfNeeded();
      sendLoginClickPingback(tag);
      if (!UserSession.getInstance().isVip()) {
        showProtocolDialog(tag);
        return;
      }
      doLoginByTag(tag);
    }
  };

  /**
   * The first listener shows a protocol toast, sends a pingback and shakes the protocol row,
   * leaving the user on the page. The second records agreement in UserSession and ticks the
   * checkbox before resuming login for the same tag.
   */
  private void showProtocolDialog(final Object tag) {
    PassportDialogs.showPrivacyAgreementDialog(activity, activity.getString(R.string.psdk_default_protocol),
      new OnClickListener() {
        @Override
        public void onClick(View v) {
          ToastUtils2.showProtocolToast(activity, protocolCheckBox, R.string.psdk_not_select_protocol_info);
          PingbackSender.sendActPingbackWithSeat("", "pssdkhf-xy", getRPage());
          PBUIHelper.shakeView(protocolLayout);
        }
      }, new OnClickListener() {
        @Override
        public void onClick(View v) {
          UserSession.getInstance().setVip(true);
          protocolCheckBox.setChecked(true);
          doLoginByTag(tag);
        }
      }, getRPage(), R.string.psdk_lite_login_protocol_dialog_agree);
  }

  /**
   * Tag 1 requires network and stores TAG_WEIXIN_LOGIN_FIRST when loginType is 3, otherwise
   * TAG_RE_WEIXIN_LOGIN; tag 2 stores TAG_RE_QQ_LOGIN. LiteThirdLoginCallback.onErrorCode reads
   * this value to choose its success pingback, so it is set before the login view is started.
   */
  private void doLoginByTag(Object tag) {
    if (tag instanceof Byte) {
      byte tagType = (Byte) tag;
      if (tagType == 1) {
        if (!StringUtils2.isNetworkAvailable(activity)) {
          ToastUtils2.showToastRes(activity, R.string.psdk_toast_account_vip_net_failure);
          return;
        }
        if (loginType == 3) {
          PassportPrefs.setReSnsLoginType("TAG_WEIXIN_LOGIN_FIRST");
        } else {
          PassportPrefs.setReSnsLoginType("TAG_RE_WEIXIN_LOGIN");
        }
        otherLoginView.gotoWechatLogin();
      } else if (tagType == 2) {
        // The click pingback name differs when the PwdVisibilityPrefs mode is 4.
        if (PwdVisibilityPrefs.getMode() == 4) {
          PingbackSender.sendClickPingback("ol_rego_qq", getRPage());
        } else {
          PingbackSender.sendClickPingback("ol_go_qq", getRPage());
        }
        PassportPrefs.setReSnsLoginType("TAG_RE_QQ_LOGIN");
        otherLoginView.gotoQqLogin();
      }
    }
  }

  private void sendLoginClickPingback(Object tag) {
    if (tag instanceof Byte) {
      byte tagType = (Byte) tag;
      if (tagType == 1) {
        PingbackSender.sendClickPingback("pssdkhf-tp-wxbtn", getRPage());
      } else if (tagType == 2) {
        PingbackSender.sendActPingbackWithSeat("pssdkhf-tp2-qqbtn", "Passport", getRPage());
      }
    }
  }

  /**
   * Fallback used when there is no avatar URL or loading fails: hides the small badge, then shows
   * the tag-1 drawable for loginType 1 or 3 and the generic drawable otherwise.
   */
  private void resetAvatarImage() {
    rootView.findViewById(R.id.psdk_lite_weixin_log_small).setVisibility(View.GONE);
    if (avatarView != null) {
      if (loginType == 1 || loginType == 3) {
        avatarView.setImageResource(R.drawable.psdk_re_first_login_wx);
      } else {
        avatarView.setImageResource(R.drawable.psdk_my_main_login_img);
      }
    }
  }

  /**
   * Skips loading when the view or URL is missing or the activity is finishing. A loaded bitmap is
   * cropped to a circle, a null bitmap leaves the current image, and an error falls back to
   * resetAvatarImage.
   */
  private void loadAvatar(final QiyiDraweeView avatar, String imgUrl) {
    if (avatar == null || StringUtils2.isEmpty(imgUrl) || activity.isFinishing()) return;
    ImageLoader.loadImage(activity, imgUrl, new AbstractImageLoader.ImageListener() {
      @Override
      public void onErrorResponse(int code) {
        resetAvatarImage();
      }

      @Override
      public void onSuccessResponse(Bitmap bitmap, String tag) {
        if (bitmap != null) {
          bitmap = BitmapUtil2.cropCircle(bitmap);
          avatar.setImageBitmap(bitmap);
        }
      }
    });
  }

  /**
   * With resetImage true (the first-time path), the name row is hidden and the avatar gets a 16dp
   * top margin unless the activity uses a custom title; the default image is then shown. Otherwise
   * the name and icon start from UserInfo and can be overridden by the JSON that
   * LiteThirdLoginCallback caches per uid.
   */
  private void showUserInfo(boolean resetImage) {
    String vipLevelUrl, uname = "";
    UserInfo userInfo = account.UserInfoManager.getUserInfo();
    String lastIcon = "";
    if (resetImage) {
      rootView.findViewById(R.id.ll_name_layout).setVisibility(View.GONE);
      if (!activity.isCustomTitle()) {
        ViewGroup.LayoutParams layoutParams = avatarView.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
          ((RelativeLayout.LayoutParams) layoutParams).topMargin = StringUtils2.dpToPx(16.0F);
        }
      }
    } else {
      String userInfoKey = SpHelper.getStringFromSpName("AUTO_SAVE_RE_LOGIN_LAST_UID", "", "com.iqiyi.passportsdk.SharedPreferences");
      uname = userInfo.getUserAccount();
      lastIcon = userInfo.getLastIcon();
      boolean vipLevelPresent = false;
      // Cached values win over UserInfo, and a missing key keeps the UserInfo value. If the JSON
      // cannot be parsed, the error is logged and the UserInfo values are kept.
      if (!StringUtils2.isEmpty(userInfoKey)) {
        String json = SpHelper.getStringFromSpName("AUTO_SAVA_LAST_SAVE_VIP_INFO", "", PassportPrefs.getSpFileName(userInfoKey));
        if (!StringUtils2.isEmpty(json)) {
          try {
            JSONObject jsonObject = new JSONObject(json);
            uname = JsonUtils.getString(jsonObject, "reName", uname);
            lastIcon = JsonUtils.getString(jsonObject, "iconUrl", lastIcon);
            vipLevelPresent = JsonUtils.getBoolean(jsonObject, "isVip", vipLevelPresent);
          } catch (JSONException e) {
            ExceptionLogger.logError(e);
          }
        }
      }
      rootView.findViewById(R.id.ll_name_layout).setVisibility(View.VISIBLE);
      reloginNameView.setText(uname);
      vipLevelUrl = PassportPrefs.getVipLevelIconUrl();
      QiyiDraweeView vipLevelImgView = rootView.findViewById(R.id.psdk_show_vip_level);
      // The level icon shows only when a URL exists and the cached isVip was true; with no cache
      // it stays hidden.
      if (!StringUtils2.isEmpty(vipLevelUrl) && vipLevelPresent) {
        vipLevelImgView.setImageURI(vipLevelUrl);
      } else {
        vipLevelImgView.setVisibility(View.GONE);
      }
    }
    // The avatar is loaded from the network only in the non-reset case with a non-empty icon.
    if (!StringUtils2.isEmpty(lastIcon) && !resetImage) {
      loadAvatar(avatarView, lastIcon);
    } else {
      resetAvatarImage();
    }
  }

  /**
   * First-time use sets loginType 3 and page pssdkhf-tp1-wx; returning use sets 1 and
   * pssdkhf-tp2-wx. rPage is assigned before setType so the login view receives the new page id.
   */
  private void setWxLoginMode(boolean firstTimeToUse) {
    if (firstTimeToUse) {
      loginType = 3;
    } else {
      loginType = 1;
    }
    rPage = firstTimeToUse ? "pssdkhf-tp1-wx" : "pssdkhf-tp2-wx";
    submitButton.setTag((byte) 1);
    submitButton.setText(R.string.psdk_resns_wx);
    otherLoginView.setType(this, thirdPartyHelper, 1, getRPage());
  }

  /**
   * Returns true when any of the three checks fails; initData shows the tag-2 button only when
   * this returns false.
   */
  private boolean isWxUnavailable(Activity activity) {
    return !BindSettings.isQqSdkEnabled() || !app.passport.helper.AccountGuard.isQqLoginAvailable()
      || !app.qq.QqApiHolder.isQqInstalled(activity);
  }

  /**
   * True when LoginWayChecker reports the check as unavailable; initData then withholds the
   * returning tag-1 button.
   */
  private boolean isAccountLoginInvalid() {
    return !LoginWayChecker.isFingerprintAvailable(activity, true);
  }

  /**
   * Decides the first-time tag-1 fallback. It requires the same LoginWayChecker check, then defers
   * to shouldShowKaipingWxLogin for transparent login. Otherwise it accepts a new-device guide
   * with no recorded login way, and finally the isWx12Guide flag.
   */
  private boolean shouldAutoLogin() {
    if (!LoginWayChecker.isFingerprintAvailable(activity, true)) return false;
    if (activity.isTransparentLogin()) return PBUIHelper.shouldShowKaipingWxLogin();
    if (PBUIHelper.isNewDeviceWxGuide()
      && StringUtils2.isEmpty(LoginRecord.getLastLoginWay())) return true;
    return PBUIHelper.isWx12Guide();
  }

  public static void start(LiteAccountActivity activity) {
    new LiteReSnsLoginUi().showInActivity(activity, "LiteReSnsLoginUI");
  }

  @Override public PCheckBox getProtocolCheckBox() {
    return protocolCheckBox;
  }

  @Override public PLL getPLLayout() {
    return protocolLayout;
  }

  /**
   * Reports a cancel with the current page id before leaving.
   */
  @Override protected void onBackKeyPressed() {
    PingbackStats.onLoginCancel(getRPage());
    exitPage();
  }

  @Override public void onPageShown() {
    PingbackSender.sendActPingbackWithSeat("pssdkhf_close", "pssdkhf_close", getRPage());
  }

  /**
   * Binds views before initData runs, because initData reads submitButton, otherLoginView,
   * avatarView and protocolCheckBox.
   */
  @Override public View createContentView2(Bundle savedInstanceState) {
    rootView = createContentView();
    TextView protocolText = rootView.findViewById(R.id.psdk_tv_protocol);
    PBUIHelper.setProtocolText(activity, protocolText);
    otherLoginView = rootView.findViewById(R.id.lite_other_login_way_view);
    avatarView = rootView.findViewById(R.id.psdk_lite_avatar_iv);
    reloginNameView = rootView.findViewById(R.id.tv_relogin_name);

    protocolCheckBox = rootView.findViewById(R.id.psdk_cb_protocol_info);
    if (protocolCheckBox != null) {
      // Keeps UserSession's flag equal to the checkbox. syncProtocolCheckBox then copies the flag
      // back into the box, which fires this listener with the same value.
      protocolCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          UserSession.getInstance().setVip(isChecked);
        }
      });
    }
    PLL selectCheckLayout = rootView.findViewById(R.id.psdk_icon_select_check_box_pll);
    if (selectCheckLayout != null) {
      // Tapping the surrounding row toggles the box, which updates UserSession through the
      // listener above.
      selectCheckLayout.setOnClickListener(new OnClickListener() {
        @Override public void onClick(View v) {
          if (protocolCheckBox != null) {
            protocolCheckBox.setChecked(!protocolCheckBox.isChecked());
          }
        }
      });
    }
    protocolLayout = rootView.findViewById(R.id.re_login_protocol);
    activity.clearGuideFlag();
    syncProtocolCheckBox();

    submitButton = rootView.findViewById(R.id.tv_submit);
    submitButton.setOnClickListener(tagClickListener);
    initData();
    return wrapView(rootView);
  }

  /**
   * Maps the last login way. Way 4 shows the tag-2 button when isWxUnavailable is false, and way
   * 29 shows the returning tag-1 button when the LoginWayChecker check passes. If neither applies,
   * shouldAutoLogin may still pick the first-time tag-1 button; otherwise the page hands over to
   * SmsLoginFragment. Example: way 4 with a failing check falls through to shouldAutoLogin.
   */
  protected void initData() {
    String lastLoginType = LoginRecord.getLastLoginWay();
    boolean jumpToOtherLogin = true;
    if (PassportTextUtils.isNotEmpty(lastLoginType)) {
      // This local loginType shadows the field, so the field is set through this.loginType below.
      int loginType = StringUtils2.getLoginType(lastLoginType);
      if (loginType == 4) {
        if (!isWxUnavailable(activity)) {
          rPage = "pssdkhf-tp2-qq";
          submitButton.setTag((byte) 2);
          submitButton.setText(R.string.psdk_resns_qq);
          otherLoginView.setType(this, thirdPartyHelper, 2, getRPage());
          this.loginType = 2;
          showUserInfo(false);
          // Hides the small badge after showUserInfo, which may already have started an avatar
          // load.
          rootView.findViewById(R.id.psdk_lite_weixin_log_small).setVisibility(View.GONE);
          jumpToOtherLogin = false;
        }
      } else if (loginType == 29) {
        if (!isAccountLoginInvalid()) {
          setWxLoginMode(false);
          showUserInfo(false);
          jumpToOtherLogin = false;
        }
      }
    }
    if (jumpToOtherLogin && shouldAutoLogin()) {
      setWxLoginMode(true);
      showUserInfo(true);
      jumpToOtherLogin = false;
    }
    // Only when a button was chosen does the page-show pingback go out and the checkbox receive
    // its page id.
    if (jumpToOtherLogin) {
      SmsLoginFragment.show(activity);
    } else {
      PingbackSender.sendActPingbackSimple(getRPage());
      if (protocolCheckBox != null) {
        protocolCheckBox.setRPage(getRPage());
      }
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Results for request code 7000 are passed to SportMergeHelper; other results are ignored.
    if (requestCode == 7000) {
      SportMergeHelper.onMergeTokenResult(activity, resultCode, data);
    }
  }

  /**
   * The layout depends on orientation, so both layouts must define the same view ids.
   */
  protected View createContentView() {
    return View.inflate(activity, activity.isLandscape()
      ? R.layout.psdk_lite_login_sns_land : R.layout.psdk_lite_login_sns, null);
  }

  protected String getRPage() {
    return rPage;
  }

  /**************************************
   * 每次进入页面根据缓存的勾选状态重置checkbox
   **************************************/
  public void syncProtocolCheckBox() {
    if (this.protocolCheckBox == null) return;
    this.protocolCheckBox.setChecked(UserSession.getInstance().isVip());
  }
}
