package org.teldetix.video

import android.app.Application
import android.widget.TextView
import com.iqiyi.video.qyplayersdk.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 40: the player's debug screen reports the core that plays (the system core until the big core's libraries load). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DebugInfoActivityTest {
    @Test
    fun debugScreenReportsTheSystemCore() {
        val activity = Robolectric.buildActivity(DebugInfoActivity::class.java).setup().get()
        val text = activity.findViewById<TextView>(R.id.debug_text).text.toString()
        assertTrue(text, text.startsWith("当前内核 : 系统内核"))
        assertTrue(text, text.contains("当前设备基本信息"))
    }
}
