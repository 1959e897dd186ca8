package org.velreren.basecore.widget.ui;

import android.content.Intent;

/**
 * Hears the result of an activity that a BasePermissionActivity started (for example the
 * system's permission settings page).
 */
public interface PromotionTips {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
