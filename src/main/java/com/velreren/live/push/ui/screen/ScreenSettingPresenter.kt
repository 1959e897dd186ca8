/*
 * Holds the last known orientation in memory and saves only real changes, to SharedPrefsHelper and
 * ScreenRecordManager. loadCachedLiveData reads the stored values and gives them to the view. The
 * floating-window setting is written straight to preferences.
 */
package com.velreren.live.push.ui.screen

import com.velreren.live.push.ui.base.BasePresenter
import com.velreren.live.push.ui.config.RecordOrientation
import com.velreren.live.push.ui.pref.SharedPrefsHelper

class ScreenSettingPresenter(private val view: ScreenSettingContract.View) : BasePresenter(), ScreenSettingContract.Presenter {

    /**
     * Until loadCachedLiveData runs, this holds HORIZONTAL rather than the stored value.
     */
    private var orientation = RecordOrientation.HORIZONTAL

    override fun loadCachedLiveData() {
        orientation = SharedPrefsHelper.screenRecordOrientation
        view.onCachedInfoLoaded(orientation, SharedPrefsHelper.showScreenFloatWindow)
    }

    /**
     * Compares against the in-memory field, so setting HORIZONTAL before loadCachedLiveData saves
     * nothing even if VERTICAL is stored.
     */
    override fun setRecordOrientation(recordOrientation: RecordOrientation) {
        if (orientation != recordOrientation) {
            orientation = recordOrientation
            SharedPrefsHelper.screenRecordOrientation = orientation
            ScreenRecordManager.setRecordOrientation(orientation)
        }
    }

    override fun setShowFloatingWindow(enable: Boolean) {
        SharedPrefsHelper.showScreenFloatWindow = enable
    }
}
