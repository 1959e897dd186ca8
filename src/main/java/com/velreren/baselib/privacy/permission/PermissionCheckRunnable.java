/*
 * Decides the next step of a permission request once the activity has posted this object to its
 * content view's queue. If every permission is already granted, it either opens the scene
 * permission page or records a duplicate request and finishes. Otherwise, when every earlier
 * denial has expired, style 1 requests at once and other styles first show a confirm dialog. When
 * any denial is still recent, it either finishes, depending on allowTimeLimitGuide, or shows a
 * dialog that leads to the settings page. The dialog listeners reach the activity and the view
 * through this object's fields.
 */
package com.velreren.baselib.privacy.permission;

import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.velreren.baselib.privacy.R;

import app.dialog2.TwoButtonAlertDialog;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.tags2.PermissionHelper2;
import app.tags2.PermissionPolicy;

class PermissionCheckRunnable implements Runnable {
   /**
    * Anchor that handlePermissionResult uses to show the style 1 tip popup.
    */
   final View view;
   final PrivacyPermissionActivity activity;

   PermissionCheckRunnable(PrivacyPermissionActivity activity, View view) {
      this.activity = activity;
      this.view = view;
   }

   public void run() {
      // Built before branching, so the OK listener and the direct style 1 request share one map.
      Map<String, String> reportParams = this.activity.buildReportParams();
      boolean hasPermission = true;
      for (String permission : this.activity.permissions) {
         // Because of the short-circuit, checks stop after the first missing permission. For
         // example, CAMERA granted and RECORD_AUDIO denied gives false, which leads to the denial
         // branch.
         hasPermission = hasPermission && ContextCompat.checkSelfPermission(this.activity, permission) == PackageManager.PERMISSION_GRANTED;
      }

      if (hasPermission) {
         // Reads permissions[0]. The activity posts this runnable only after checking that the
         // array is non-empty.
         if (!PermissionHelper2.isPermissionEnabled(this.activity, this.activity.permissions[0], this.activity.sceneType) && ScenePermissionHelper.isMainApp(this.activity)) {
            this.activity.requestScenePermission(Arrays.asList(this.activity.permissions));
         } else {
            // Reports the full list as granted even though nothing was requested.
            this.activity.setPermissionResult(Arrays.asList(this.activity.permissions), "has permission, duplicate request!");
            this.activity.finish();
         }
      } else {
         // Only request again when every earlier denial has expired; otherwise guide to the settings page.
         boolean isDenyExpired = true;
         for (String permission : this.activity.permissions) {
            isDenyExpired = isDenyExpired && PermissionPolicy.getInstance().isDenyExpired(this.activity, permission);
         }

         if (isDenyExpired) {
            // Style 1 skips the dialog. The only other style that validation accepts is 2, which
            // confirms first.
            if (this.activity.style == 1) {
               this.activity.handlePermissionResult(this.view, reportParams);
            } else {
               // Not cancelable, so back presses and outside taps do not close it and the result
               // comes from one of its two buttons.
               new TwoButtonAlertDialog.TwoButtonAlertDialogBuilder(this.activity)
                     .setTitle(this.activity.systemTitle)
                     .setMessage(this.activity.systemContent)
                     .setCancelable(false)
                     .setIconDrawable(null)
                     .setPositiveTextColor(this.activity.getResources().getColor(R.color.base_green2_CLR_permission))
                     .setPositiveButton(this.activity.getResources().getString(R.string.btn_ok), new OkClickListener(this, reportParams))
                     .setNegativeButton(this.activity.getResources().getString(R.string.btn_cancel), new CancelClickListener(this))
                     .show();
            }
         } else if (!this.activity.allowTimeLimitGuide) {
            // The time-limit guide is disabled for this request, so nothing is granted and the
            // activity closes at once.
            this.activity.setPermissionResult((List) null, "not allow to guide time limit dialog");
            this.activity.finish();
         } else {
            // Shown because at least one permission was denied too recently to request again.
            new TwoButtonAlertDialog.TwoButtonAlertDialogBuilder(this.activity)
                  .setTitle(this.activity.timeLimitTitle)
                  .setMessage(this.activity.timeLimitContent)
                  .setCancelable(false)
                  .setIconDrawable(null)
                  .setPositiveTextColor(this.activity.getResources().getColor(R.color.base_green2_CLR_permission))
                  .setPositiveButton(this.activity.getResources().getString(R.string.system_dialog_positive_btn_text), new TimeLimitSettingListener(this))
                  .setNegativeButton(this.activity.getResources().getString(R.string.system_dialog_negative_btn_text), new TimeLimitCancelListener(this))
                  .show();
         }
      }
   }
}
