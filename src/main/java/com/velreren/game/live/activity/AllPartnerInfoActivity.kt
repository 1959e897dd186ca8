/*
 * Shows the user's partners in up to two sections and hands the one the user taps back to the
 * calling activity. onCreate builds a CertificatePresenterImpl over a CertificateDataSource and
 * calls load. The presenter answers through showPartnerList, which groups the partners by anchor
 * status and gives the groups to PartnerSectionAdapter. Tapping a row puts the partner id under
 * KEY_TARGET_PARTNER_ID in a RESULT_OK intent and finishes the activity, so a caller that started
 * it for a result receives the selection.
 */
package com.velreren.game.live.activity

import adapter.SectionedAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import certificate.CertificatePresenter
import certificate.CertificatePresenterImpl
import certificate.CertificateView
import androidx.recyclerview.widget.LinearLayoutManager
import com.velreren.game.live.R
import com.velreren.game.live.base.BaseActionbarActivity
import com.velreren.live.push.ui.certificate.AnchorStatus
import com.velreren.live.push.ui.certificate.data.PartnerListData
import com.velreren.live.push.ui.certificate.datasource.datasource.CertificateDataSource
import live.adapter.PartnerHeaderViewHolder
import live.adapter.PartnerViewHolder
import certificate.partner.PartnerSection
import app.live.ui.ToastUtils2
import app.util.DisplayUtils

class AllPartnerInfoActivity : BaseActionbarActivity(), CertificateView {

    /**
     * Set in onCreate. showPartnerList reaches it only through safe calls, so if the view is
     * missing the list is silently not shown.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * Cleared and refilled on each showPartnerList call. The adapter holds this same list object,
     * because setSections stores the reference rather than a copy.
     */
    private var mSections: ArrayList<PartnerSection> = ArrayList()
    /**
     * Assigned in onCreate before load is called; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: CertificatePresenter

    companion object

    /**
     * Adds `spacing` pixels below every row and nothing on the other sides, which gives the gap
     * between consecutive partner rows.
     */
    class SpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            outRect.set(0, 0, 0, spacing)
        }
    }

    /**
     * Maps each PartnerSection to a group and each of its partners to a child row, using the
     * inflater made once from the given context.
     */
    class PartnerSectionAdapter(private val context: Context) :
        SectionedAdapter<PartnerHeaderViewHolder, PartnerViewHolder, RecyclerView.ViewHolder>() {

        private var inflater: LayoutInflater
        private var sections: ArrayList<PartnerSection> = ArrayList()

        init {
            inflater = LayoutInflater.from(context)!!
        }

        override fun getChildCount(section: Int): Int {
            // The section index must be within `sections`, or the list lookup throws
            // IndexOutOfBoundsException.
            return sections[section].partners.size
        }

        override fun getGroupCount(): Int {
            return sections.size
        }

        override fun isHeaderVisible(section: Int): Boolean {
            // Every section reports its header as hidden, whatever the section holds.
            return false
        }

        override fun bindFooterViewHolder(holder: RecyclerView.ViewHolder?, sectionIndex: Int) {

        }

        override fun createFooterViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder? {
            // No footer holder is ever created, and bindFooterViewHolder below does nothing to
            // match.
            return null
        }

        override fun createHeaderViewHolder(parent: ViewGroup, viewType: Int): PartnerHeaderViewHolder {
            val view = inflater.inflate(R.layout.layout_partner_header, parent, false);
            return PartnerHeaderViewHolder(view)
        }

        override fun bindChildViewHolder(holder: PartnerViewHolder?, section: Int, child: Int) {
            if (holder != null) {
                val partnerListData = sections[section].partners[child]
                // The click callback resolves the host through the context. If the context is not
                // an Activity, a tap sets no result and closes nothing.
                holder.bind(partnerListData, object : PartnerViewHolder.OnPartnerClickListener {
                    override fun onPartnerSelected(partnerId: Long) {
                        val activity = context
                        if (activity is Activity) {
                            val data = Intent()
                            data.putExtra("KEY_TARGET_PARTNER_ID", partnerId)
                            activity.setResult(Activity.RESULT_OK, data)
                            activity.finish()
                        }
                    }
                })
            }
        }

        override fun bindHeaderViewHolder(holder: PartnerHeaderViewHolder?, sectionIndex: Int) {
            holder?.setHeaderTitle(sections[sectionIndex].sectionName)
        }

        override fun createChildViewHolder(parent: ViewGroup, viewType: Int): PartnerViewHolder {
            val view = inflater.inflate(R.layout.layout_partner_info, parent, false);
            return PartnerViewHolder(view)
        }

        /**
         * Replaces the current data with the caller's list and redraws all rows at once.
         */
        fun setSections(sections: ArrayList<PartnerSection>) {
            this.sections = sections
            notifyDataSetChanged()
        }
    }

    /**
     * Partners with status AUTHENTIC, FORBIDDEN or SUSPEND go to the first section; every other
     * status goes to the second. For example, statuses [AUTHENTIC, NOT_APPLIED] give two sections
     * of one partner each. A list that is all SUSPEND gives only the first section, and an empty
     * list gives no sections.
     */
    override fun showPartnerList(partners: List<PartnerListData>) {
        mSections.clear()
        val certificateSection = getString(R.string.section_auth)
        val unCertificateSection = getString(R.string.section_not_auth)
        val mPartnerSectionAuth = PartnerSection(certificateSection)
        val mPartnerSectionNotAuth = PartnerSection(unCertificateSection)
        for (partner in partners) {
            if (partner.anchorStatus == AnchorStatus.STATUS_AUTHENTIC.value
                || partner.anchorStatus == AnchorStatus.STATUS_FORBIDDEN.value
                || partner.anchorStatus == AnchorStatus.STATUS_SUSPEND.value
            ) {
                mPartnerSectionAuth.partners.add(partner)
            } else {
                mPartnerSectionNotAuth.partners.add(partner)
            }
        }

        // Empty sections are left out, so the adapter never sees a group with zero children.
        if (mPartnerSectionAuth.partners.isNotEmpty()) {
            mSections.add(mPartnerSectionAuth)
        }
        if (mPartnerSectionNotAuth.partners.isNotEmpty()) {
            mSections.add(mPartnerSectionNotAuth)
        }
        // The layout manager, the decoration and a new adapter are attached on every call, so each
        // reload replaces the previous adapter.
        recyclerView?.layoutManager = LinearLayoutManager(
            this,
            RecyclerView.VERTICAL,
            false
        )
        // Converts 10 dp to whole pixels for the gap under each row.
        val space = DisplayUtils.dpToPxRounded(10)
        recyclerView?.addItemDecoration(SpacingItemDecoration(space))
        val mPartnerSectionAdapter = PartnerSectionAdapter(this)
        recyclerView?.adapter = mPartnerSectionAdapter
        mPartnerSectionAdapter.setSections(mSections)
    }

    override fun showMessage(text: String?) {
        ToastUtils2.showToastMessage(this, text)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_partner_info)
        // The view lookup has to come before presenter.load, so that a result delivered right away
        // finds recyclerView already set.
        recyclerView = findViewById(R.id.rv_partner_info)
        setTitle(getString(R.string.all_partners))
        presenter = CertificatePresenterImpl(this, CertificateDataSource())
        presenter.load()
    }
}
