/*
 * The screen loads the first-level categories for the anchor's partner through the presenter and
 * shows them in one list, with the chosen category's subjects in the other. The extras only
 * preselect: the channel id picks the category shown first, and the subject id marks a subject.
 * Both adapters read categories and selected and are refreshed together whenever either changes,
 * because the subject rows are the selected category's children. Tapping a subject ends the screen
 * at once.
 */
package com.velreren.live.push.ui.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import anchor.AnchorInfoManager
import com.velreren.live.push.ui.R
import com.velreren.live.push.ui.main.liveSubjects.LiveFirstSubjectViewHolder
import com.velreren.live.push.ui.main.liveSubjects.LiveSubjectViewHolder
import com.velreren.live.push.ui.main.liveSubjects.LiveSubjectsContract
import com.velreren.live.push.ui.main.liveSubjects.LiveSubjectsPresenter
import com.velreren.live.push.ui.net.data.CategoryList
import com.velreren.live.push.ui.net.data.SubCategoryList
import com.velreren.live.push.ui.net.datasource.LiveDataSource

/**
 * Picks the live channel (first-level category) and its subject. The answer is RESULT_OK with
 * "live_subject", "live_channel" and the loaded "live_category" list; going back answers
 * RESULT_FIRST_USER with the loaded list only.
 */
class SelectLiveSubjectActivity : AppCompatActivity(), LiveSubjectsContract.View {

    companion object {
        private const val KEY_CHANNEL_ID = "selected_channel_id"
        private const val KEY_SUBJECT_ID = "selected_subject_id"

        @JvmStatic
        fun createSelectLiveSubjectIntent(context: Context?, channel: CategoryList?, subject: SubCategoryList?): Intent {
            val intent = Intent(context, SelectLiveSubjectActivity::class.java)
            // A missing channel or subject leaves its extra out. The readers below then use -1,
            // which matches no item unless one has that id; for the channel the first category is
            // used instead.
            if (channel != null) intent.putExtra(KEY_CHANNEL_ID, channel.id)
            if (subject != null) intent.putExtra(KEY_SUBJECT_ID, subject.subjectId)
            return intent
        }
    }

    private lateinit var presenter: LiveSubjectsPresenter
    private var categories: ArrayList<CategoryList>? = null
    private var selected: CategoryList? = null
    private val categoryAdapter = CategoryAdapter()
    private val subjectAdapter = SubjectAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pu_activity_select_live_subject)
        findViewById<RecyclerView>(R.id.rv_live_category).apply {
            layoutManager = LinearLayoutManager(this@SelectLiveSubjectActivity)
            adapter = categoryAdapter
        }
        findViewById<RecyclerView>(R.id.rv_live_subject).apply {
            layoutManager = LinearLayoutManager(this@SelectLiveSubjectActivity)
            adapter = subjectAdapter
        }
        presenter = LiveSubjectsPresenter(LiveDataSource(), this)
        presenter.getCategoryList(AnchorInfoManager.getInstance().partnerId)
    }

    override fun onCategoryListLoaded(list: ArrayList<CategoryList>) {
        categories = list
        val channelId = intent.getLongExtra(KEY_CHANNEL_ID, -1L)
        // An unknown or missing channel id falls back to the first category, and an empty list
        // leaves selected null, so the subject list stays empty.
        selected = list.firstOrNull { it.id == channelId } ?: list.firstOrNull()
        categoryAdapter.notifyDataSetChanged()
        subjectAdapter.notifyDataSetChanged()
    }

    override fun showMessage(message: String?) {
        if (!message.isNullOrEmpty()) Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    private fun choose(subject: SubCategoryList) {
        val data = Intent()
        data.putExtra("live_subject", subject)
        data.putExtra("live_channel", selected)
        data.putExtra("live_category", categories)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    override fun onBackPressed() {
        // Until the list has loaded no result is set, so the caller gets the default cancel
        // result. Once loaded, the list is passed back so the caller can reuse it.
        categories?.let { setResult(Activity.RESULT_FIRST_USER, Intent().putExtra("live_category", it)) }
        super.onBackPressed()
    }

    override fun onDestroy() {
        presenter.unSubscribe()
        super.onDestroy()
    }

    private inner class CategoryAdapter : RecyclerView.Adapter<LiveFirstSubjectViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            LiveFirstSubjectViewHolder.getViewHolder(parent, parent.context)

        override fun getItemCount() = categories?.size ?: 0

        override fun onBindViewHolder(holder: LiveFirstSubjectViewHolder, position: Int) {
            // categories!! holds because getItemCount is 0 while categories is null, so no row is
            // bound then.
            val item = categories!![position]
            holder.bind(item)
            // This compares by identity, which works because selected is always one of the objects
            // in categories, set either from the loaded list or by a click.
            holder.setSelected(item === selected)
            holder.setOnClickListener {
                selected = item
                notifyDataSetChanged()
                subjectAdapter.notifyDataSetChanged()
            }
        }
    }

    private inner class SubjectAdapter : RecyclerView.Adapter<LiveSubjectViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            LiveSubjectViewHolder.getViewHolder(parent, parent.context)

        override fun getItemCount() = selected?.subCategoryList?.size ?: 0

        override fun onBindViewHolder(holder: LiveSubjectViewHolder, position: Int) {
            // selected!! holds for the same reason: with no selection the count is 0.
            val item = selected!!.subCategoryList[position]
            holder.bind(item)
            // The mark follows the subject id passed in, in whichever category is shown.
            holder.setSelected(item.subjectId == intent.getIntExtra(KEY_SUBJECT_ID, -1))
            holder.setOnClickListener { choose(item) }
        }
    }
}
