/*
 * Shows the splash layout and marks the application as not ready. After a short fixed delay it
 * finishes with RESULT_OK and a fade transition.
 */
package com.velreren.game.live.activity

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import app.analytics.MessageReporter
import com.velreren.game.live.LiveApplication
import com.velreren.game.live.R
import com.velreren.game.live.base.BaseActivity
import com.velreren.live.push.log.LogUtils
import io.reactivex.disposables.Disposable

class SplashActivity : BaseActivity() {
    private var startTime = 0L
    private val TAG = SplashActivity::class.java.simpleName
    private var handler = Handler()
    private var remainingSeconds = 3
    private var disposable: Disposable? = null

    private fun finishWithTransition() {
        setResult(Activity.RESULT_OK)
        finish()
        // Called after finish so the fade animations apply to this screen's exit.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    private fun showDefault() {
        LogUtils.i(TAG, "show default")
        scheduleFinish()
    }

    private fun scheduleFinish() {
        // The delay before closing is fixed at 600 ms; nothing here waits on loading.
        handler.postDelayed({
            finishWithTransition()
        }, 600)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // Set before the delay starts, so the application reads as not ready for the whole time
        // the splash is up.
        LiveApplication.setReady(false)
        showDefault()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (startTime > 0) {
            MessageReporter.getInstance()
                .sendOpenScreen(System.currentTimeMillis() - startTime)
        }
        // Releases the subscription, if one is held, when the screen goes away.
        if (null != disposable) {
            disposable!!.dispose()
        }
    }
}
