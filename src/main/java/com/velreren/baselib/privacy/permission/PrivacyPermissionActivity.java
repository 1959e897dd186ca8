/*
 * Hosts one scene permission request, configured entirely by intent extras, and broadcasts its
 * outcome from onDestroy. onCreate reads and validates the extras, then posts
 * PermissionCheckRunnable. That runnable, its dialog listeners and onRequestPermissionsResult each
 * end in setPermissionResult, finish or requestScenePermission. grantedPermissions and message are
 * the shared result. Whatever was stored last before destruction is what gets sent, and if nothing
 * was stored that is null and "unkown". Style 1 shows a tip popup at the top of the screen during
 * the system prompt, and the popup is dismissed when results arrive or on destroy.
 */
package com.velreren.baselib.privacy.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import base.ErrorReporter2;
import prefs.PrefUtil;

import com.velreren.baselib.privacy.R;
import com.velreren.qyui.screen.ScreenCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.tags2.PermissionHelper2;
import app.tags2.PermissionPolicy;

public class PrivacyPermissionActivity extends Activity {
   private String moduleName;
   private String bizName;
   /**
    * The package-private fields are read directly by PermissionCheckRunnable and its listeners.
    */
   String sceneType;
   private String sceneTitle;
   private String sceneContent;
   String systemTitle;
   String systemContent;
   String timeLimitTitle;
   String timeLimitContent;
   /**
    * True when the extra is absent.
    */
   boolean allowTimeLimitGuide;
   /**
    * Defaults to 1. Validation accepts only 1 or 2.
    */
   int style;
   String[] permissions;
   private PopupWindow popupWindow;
   /**
    * Null means nothing granted and is broadcast as a null list.
    */
   private List<String> grantedPermissions;
   private String message = "unkown";
   /**
    * The same code that handlePermissionResult passes to ScenePermissionHelper as the literal
    * 1111.
    */
   private static final int REQUEST_PERMISSION = 1111;

   /**
    * Returns null if the anchor is null, if the title or content is empty, or if building or
    * showing the popup throws, in which case the exception is reported. The width is the context
    * width minus 40dp and the height is -2, WRAP_CONTENT. For example, if the width is 1080px and
    * dpToPx(40) gives 120, the popup is 960px wide.
    */
   private PopupWindow showTipPopup(View anchorView, String title, String content) {
      if (anchorView != null && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
         try {
            Context context = anchorView.getContext();
            View view = View.inflate(context, R.layout.privacy_permission_tip_layout, (ViewGroup) null);
            TextView titleTv = (TextView) view.findViewById(R.id.title);
            TextView contentTv = (TextView) view.findViewById(R.id.content);
            titleTv.setText(title);
            contentTv.setText(content);
            PopupWindow popupWindow = new PopupWindow(view, ScreenCompat.getContextWidth(anchorView.getContext()) - ScreenCompat.dpToPx(40.0F), -2);
            popupWindow.showAtLocation(anchorView, Gravity.TOP, 0, 0);
            popupWindow.setOutsideTouchable(true);
            // Keeps the popup reachable from the anchor view under a dedicated tag id.
            anchorView.setTag(R.id.privacy_top_permission_popupwindow, popupWindow);
            return popupWindow;
         } catch (Exception exception) {
            ErrorReporter2.report(exception);
         }

         return null;
      } else {
         return null;
      }
   }

   /**
    * Request code 1111 matches REQUEST_PERMISSION. A result of 203 finishes the activity. A result
    * of 201 drops the old popup reference and, for style 1 only, shows the system title and
    * content as a tip. Any other code changes nothing.
    */
   final void handlePermissionResult(View view, Map<String, String> reportParams) {
      int result = ScenePermissionHelper.requestScenePermissions(this.sceneType, reportParams, this, this.permissions, 1111);
      if (result == 203) {
         this.finish();
      } else if (result == 201) {
         this.popupWindow = null;
         if (this.style == 1) {
            this.popupWindow = this.showTipPopup(view, this.systemTitle, this.systemContent);
         }
      }

   }

   /**
    * Does nothing without a popup. Exceptions from dismiss are reported, not thrown.
    */
   private void dismissPopup() {
      try {
         if (this.popupWindow != null) {
            this.popupWindow.dismiss();
         }
      } catch (Exception exception) {
         ErrorReporter2.report(exception);
      }

   }

   /**
    * Runs the check later from the content view's message queue, after onCreate has returned, with
    * that view as the popup anchor.
    */
   private void postPermissionCheck() {
      View view = this.findViewById(android.R.id.content);
      view.post(new PermissionCheckRunnable(this, view));
   }

   /**
    * Returns a new map on each call. A missing biz or module name is stored as a null value, which
    * HashMap permits.
    */
   final Map<String, String> buildReportParams() {
      Map<String, String> reportParams = new HashMap();
      reportParams.put("biz_name", this.bizName);
      reportParams.put("module_name", this.moduleName);
      return reportParams;
   }

   /**
    * The six dialog texts and sceneType must all be non-empty, and permissions must be non-null
    * with at least one entry. checkWithNames must also pass, and only then is the style tested.
    * For example, style 3 with otherwise valid extras returns false, and onCreate finishes at
    * once.
    */
   private boolean isPermissionPageNeeded() {
      if (!TextUtils.isEmpty(this.sceneTitle) && !TextUtils.isEmpty(this.sceneContent) && !TextUtils.isEmpty(this.systemTitle) && !TextUtils.isEmpty(this.systemContent) && !TextUtils.isEmpty(this.timeLimitTitle) && !TextUtils.isEmpty(this.timeLimitContent) && !TextUtils.isEmpty(this.sceneType) && this.permissions != null && this.permissions.length > 0 && PermissionHelper2.checkWithNames(this.sceneType, this.bizName, this.moduleName, this.permissions)) {
         return this.style == 1 || this.style == 2;
      }
      return false;
   }

   /**
    * The scene page receives only the first permission. The callback records a copy of the whole
    * list on success or null on failure, appends the callback's message, and finishes in both
    * cases.
    */
   final void requestScenePermission(List<String> permissionList) {
      ScenePermissionHelper.startScenePermissionActivity(this.sceneType, this.buildReportParams(), this, (String) permissionList.get(0), this.sceneTitle, this.sceneContent, new ScenePermissionHelper.ResultCallback() {
         public void onResult(boolean result, String message) {
            if (result) {
               setPermissionResult(new ArrayList(permissionList), "onScenePermissionResult true, " + message);
            } else {
               setPermissionResult((List) null, "onScenePermissionResult false, " + message);
            }

            PrivacyPermissionActivity.this.finish();
         }
      });
   }

   /**
    * Only stores the values, so a later call overwrites an earlier one and nothing is sent until
    * onDestroy.
    */
   final void setPermissionResult(List<String> permissions, String message) {
      this.grantedPermissions = permissions;
      this.message = message;
   }

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_layout_scene_permission);
      // Reuses onNewIntent to load the launch extras into fields before validation.
      this.onNewIntent(this.getIntent());
      if (this.isPermissionPageNeeded()) {
         this.postPermissionCheck();
      } else {
         // Invalid configuration closes without a result, so the broadcast carries null and
         // "unkown".
         this.finish();
      }

   }

   protected void onDestroy() {
      super.onDestroy();
      this.dismissPopup();

      Intent intent = new Intent("qiyi.receiver.privacy.permission.listener");
      // Copied into an ArrayList, since putStringArrayListExtra takes one. Null stays null.
      intent.putStringArrayListExtra("key_granted_permissions", this.grantedPermissions != null ? new ArrayList(this.grantedPermissions) : null);
      intent.putExtra("key_message", this.message);
      intent.setPackage(this.getPackageName());
      this.sendBroadcast(intent);
   }

   /**
    * Only overwrites the fields and does not start a new check. Missing strings stay null and fail
    * validation.
    */
   protected void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      if (intent != null) {
         this.sceneTitle = intent.getStringExtra("scene_dialog_title");
         this.sceneContent = intent.getStringExtra("scene_dialog_content");
         this.systemTitle = intent.getStringExtra("system_dialog_title");
         this.systemContent = intent.getStringExtra("system_dialog_content");
         this.timeLimitTitle = intent.getStringExtra("system_dialog_time_limit_title");
         this.timeLimitContent = intent.getStringExtra("system_dialog_time_limit_content");
         this.allowTimeLimitGuide = intent.getBooleanExtra("allow_time_limit_guide", true);
         this.sceneType = intent.getStringExtra("scene_type");
         this.permissions = intent.getStringArrayExtra("permissions");
         this.bizName = intent.getStringExtra("biz_name");
         this.moduleName = intent.getStringExtra("module_name");
         this.style = intent.getIntExtra("style", 1);
      }

   }

   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      if (requestCode == REQUEST_PERMISSION) {
         this.dismissPopup();
         // Empty or mismatched arrays return early, without recording a result or finishing.
         if (permissions == null || grantResults == null || permissions.length <= 0 || permissions.length != grantResults.length) {
            return;
         }

         List<String> grantedPermissionList = new ArrayList();
         // One timestamp for every denial in this response, so they expire together.
         long denyTime = System.currentTimeMillis();

         for (int index = 0; index < permissions.length; ++index) {
            if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
               grantedPermissionList.add(permissions[index]);
            } else {
               // PermissionCheckRunnable later reads this time through isDenyExpired to choose
               // between requesting again and the time-limit dialog.
               PermissionPolicy.getInstance().setDenyTime(this, permissions[index], denyTime);
            }
         }

         if (grantedPermissionList.size() > 0) {
            // Either location permission marks the scene. For example, sceneType "weather" writes
            // "true" under the key scene_type_state_LOCATION@weather.
            if (grantedPermissionList.contains("android.permission.ACCESS_COARSE_LOCATION") || grantedPermissionList.contains("android.permission.ACCESS_FINE_LOCATION")) {
               String tag = "LOCATION@" + this.sceneType;
               PrefUtil.putString(this, "scene_type_state_" + tag, "true", "qy_private_policy", true);
            }

            // Partial grants still continue. For example, CAMERA granted and RECORD_AUDIO denied
            // forwards [CAMERA], and that first granted entry decides whether the scene page is
            // needed.
            if (!PermissionHelper2.isPermissionEnabled(this, (String) grantedPermissionList.get(0), this.sceneType) && ScenePermissionHelper.isMainApp(this)) {
               this.requestScenePermission(grantedPermissionList);
            } else {
               this.setPermissionResult(new ArrayList(grantedPermissionList), "onRequestPermissionsResult true");
               this.finish();
            }
         } else {
            // Nothing was granted, so the result is null.
            this.setPermissionResult((List) null, "onRequestPermissionsResult false");
            this.finish();
         }
      }

   }
}
