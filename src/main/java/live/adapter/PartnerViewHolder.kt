/*
 * Binds one partner row: it loads the icon and a thumbnail background from the same URL, fills in
 * the title and description, and shows an authorization status badge. A rejected partner shows the
 * not-passed badge only until the row is clicked once. That click records the partner's id in a
 * comma-joined preference string, which later binds read back to hide the badge. The under-process
 * status always shows the in-progress badge, and every other status hides it.
 */
package live.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.request.AppContextHolder
import app.ui2.ImageLoader2
import com.makeramen.roundedimageview.RoundedImageView
import com.velreren.game.live.R
import com.velreren.live.push.log.LogUtils
import com.velreren.live.push.ui.certificate.AnchorStatus
import com.velreren.live.push.ui.certificate.data.PartnerListData
import com.velreren.live.push.ui.pref.UserPreferenceFactory

class PartnerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val backgroundImage =
        itemView.findViewById<RoundedImageView>(R.id.iv_partner_background)
    private val iconImage = itemView.findViewById<RoundedImageView>(R.id.iv_partner_icon)
    private val titleText = itemView.findViewById<TextView>(R.id.tv_partner_title)
    private val descText = itemView.findViewById<TextView>(R.id.tv_partner_desc)
    private val statusIcon = itemView.findViewById<ImageView>(R.id.iv_partner_status)
    private val statusText = itemView.findViewById<TextView>(R.id.tv_partner_status)


    interface OnPartnerClickListener {
        fun onPartnerSelected(partnerId: Long)
    }

    fun bind(partnerInfo: PartnerListData, callback: OnPartnerClickListener) {
        // True only for a rejected partner whose id is not yet in the saved list; it is captured
        // here, so the click handler uses the value from bind time.
        val rejectFailed =
            partnerInfo.anchorStatus == AnchorStatus.STATUS_AUTH_REJECT.value && !isAuthFailed(partnerInfo.partnerId)
        // Both status views are made visible first because a recycled row may still carry GONE
        // from an earlier bind; the branches below hide them again where needed.
        statusIcon.visibility = View.VISIBLE
        statusText.visibility = View.VISIBLE

        ImageLoader2.load(iconImage, partnerInfo.partnerIconUrl)
        ImageLoader2.loadThumbnail(backgroundImage, partnerInfo.partnerIconUrl)

        titleText.text = partnerInfo.partnerName
        descText.text = partnerInfo.partnerDesc

        // After saving the id when it is still needed, the click is always forwarded to the
        // callback with the partner id.
        backgroundImage.setOnClickListener { view: View? ->
            if (partnerInfo.anchorStatus == AnchorStatus.STATUS_AUTH_REJECT.value && rejectFailed) {
                this.saveAuthFailPartner(partnerInfo.partnerId)
            }
            callback.onPartnerSelected(partnerInfo.partnerId)
        }

        if (partnerInfo.anchorStatus == AnchorStatus.STATUS_AUTH_REJECT.value) {
            if (rejectFailed) {
                statusIcon.background = itemView.context.getDrawable(R.drawable.ic_partner_auth_not_pass)
                statusText.text = itemView.context.getString(R.string.partner_auth_not_pass)
                statusText.setTextColor(
                    ContextCompat.getColor(
                        AppContextHolder.getAppContext(),
                        R.color.color_FF4141
                    )
                )
            } else {
                statusIcon.visibility = View.GONE
                statusText.visibility = View.GONE
            }
        } else if (partnerInfo.anchorStatus == AnchorStatus.STATUS_UNDER_PROCESS.value) {
            statusIcon.background =
                itemView.context.getDrawable(R.drawable.ic_partner_auth_in_progress)
            statusText.text = itemView.context.getString(R.string.partner_auth_in_progress)
            statusText.setTextColor(
                ContextCompat.getColor(
                    AppContextHolder.getAppContext(),
                    R.color.color_FF9A00
                )
            )
        } else {
            statusIcon.visibility = View.GONE
            statusText.visibility = View.GONE
        }
    }

    //拒绝状态用SP记录已点击过的partnerId,判断是否还需要显示未通过状态
    private fun loadAuthFailList(): String {
        // The empty default lets split run even before anything has been saved.
        val str = UserPreferenceFactory.get("pref_partner_auth_fail_list", "")
        return str
    }

    private fun isAuthFailed(partnerID: Long): Boolean {
        val failList = loadAuthFailList()
        // An unset preference splits into a single empty entry, so no id matches; a stored
        // ",12,34" yields "", "12" and "34", and whole-entry comparison keeps 12 from matching
        // 123.
        val anchors = failList.split(",")
        LogUtils.i("ssssxj", "saved auth fail partnerId list is  [ $failList]")
        if (anchors.contains(partnerID.toString())) {
            return true
        }
        return false
    }

    private fun saveAuthFailPartner(partnerID: Long) {
        val failList = loadAuthFailList()
        val anchors = failList.split(",")
        // Skips ids already stored; otherwise it appends a comma and the id, so starting from an
        // empty value the stored string becomes ",12" and then ",12,34".
        if (!anchors.contains(partnerID.toString())) {
            LogUtils.i("ssssxj", "save partnerId $partnerID")
            val newP = "$failList,$partnerID"
            UserPreferenceFactory.set("pref_partner_auth_fail_list", newP)
        }
    }
}
