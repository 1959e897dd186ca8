/*
 * Robolectric test that seeds two channels and their subjects in a local backend, opens the
 * subject picker with Music chosen, and taps its only subject. It waits until the channel list has
 * loaded, then checks that the result intent carries the subject, its channel and the whole loaded
 * channel list. The backend is started before and stopped after each test.
 */
package com.velreren.live.push.ui.main

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.velreren.live.push.ui.R
import com.velreren.live.push.ui.net.data.CategoryList
import com.velreren.live.push.ui.net.data.SubCategoryList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.BackendStandIn

/**
 * Job 16 (live card setup): the card's subject picker loads the live channels from the live API
 * (categoryList, through LiveSubjectsPresenter), shows the chosen channel's subjects, and answers
 * the tapped subject with its channel and the loaded channel list.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SelectLiveSubjectActivityTest {
    private val backend = BackendStandIn()

    @Before
    fun setUp() {
        backend.start()
        // linkedMapOf keeps insertion order, so subjects keep the order listed.
        backend.addCategory(1, "Games", linkedMapOf(11L to "Strategy", 12L to "Racing"))
        backend.addCategory(2, "Music", linkedMapOf(21L to "Singing"))
    }

    @After
    fun tearDown() {
        backend.stop()
    }

    /**
     * RecyclerView creates its row views only on layout, so rows() forces a measure and layout at
     * 1080x1920 and returns how many rows were laid out.
     */
    private fun RecyclerView.rows(): Int {
        measure(1080, 1920)
        layout(0, 0, 1080, 1920)
        return childCount
    }

    @Test
    fun tappingASubjectOfTheCurrentChannelAnswersItWithTheChannel() {
        // Only the id is set, so the picker has to take the channel's name and subjects from the
        // loaded list by id 2.
        val music = CategoryList().apply { id = 2 }
        val intent = SelectLiveSubjectActivity.createSelectLiveSubjectIntent(
            org.robolectric.RuntimeEnvironment.getApplication(), music, null)
        val activity = Robolectric.buildActivity(SelectLiveSubjectActivity::class.java, intent).setup().get()
        val subjects = activity.findViewById<RecyclerView>(R.id.rv_live_subject)
        val channels = activity.findViewById<RecyclerView>(R.id.rv_live_category)
        // Polls up to 200 times, 25 ms apart (about 5 seconds), running the main looper each time;
        // a timeout falls through to the count assertion.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (channels.adapter!!.itemCount > 0) break
            Thread.sleep(25)
        }

        assertEquals(2, channels.adapter!!.itemCount)
        // Music (id 2) has one subject, Singing.
        assertEquals(1, subjects.adapter!!.itemCount)
        subjects.rows()
        subjects.getChildAt(0).performClick()

        // The result code and intent are read from the shadow as the activity set them.
        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        val answer = result.resultIntent
        assertEquals("Singing", (answer.getSerializableExtra("live_subject") as SubCategoryList).subjectName)
        assertEquals("Music", (answer.getSerializableExtra("live_channel") as CategoryList).name)
        @Suppress("UNCHECKED_CAST")
        assertEquals(2, (answer.getSerializableExtra("live_category") as ArrayList<CategoryList>).size)
    }
}
