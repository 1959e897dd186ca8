package com.velreren.game.live.base;

import androidx.appcompat.app.AppCompatActivity;

import com.velreren.game.live.ui.dialog.LoadingDialog;

/**
 * Base of the app's screens: an AppCompat activity that can show the shared loading dialog.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * true shows the loading dialog over this screen, false closes it.
     */
    public void setLoadingIndicator(boolean show) {
        if (show) {
            LoadingDialog.showLoading(this);
        } else {
            LoadingDialog.dismissLoading();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog belongs to this screen's window: it must not outlive it.
        LoadingDialog.dismissLoading();
        super.onDestroy();
    }
}
