/*
 * Builds the gift PK panel: a view placed in a bottom-up, full-width MenuSheet 250 dp tall, which
 * swaps between three pages inside one layout. The pages are main (rl_first), settings (ll_second)
 * and duration picker (rl_third). initView creates the presenter and asks it for PK settings. The
 * presenter answers through bindPkSettingData, which stores the data that every later page and the
 * back button read. The selected duration lives in PkDurationStore, outside this view, so it
 * persists between bindings. Choosing random or friend PK closes this sheet and opens a new sheet
 * with a different view.
 */
package com.velreren.live.push.ui.pk

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ToggleButton

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.velreren.live.push.ui.R
import com.velreren.live.push.ui.camera.data.LivePkSettingData
import com.velreren.live.push.ui.net.api.FriendsApiImpl
import com.velreren.live.push.ui.preference.PreferenceUtils
import com.velreren.live.push.ui.utils.DimenUtils
import toast.ToastHelper
import com.velreren.live.push.ui.widget.BaseCustomView
import com.velreren.live.push.ui.widget.menusheet.DirectType
import com.velreren.live.push.ui.widget.menusheet.MenuSheet
import com.velreren.live.push.ui.widget.menusheet.Type
import com.velreren.live.push.ui.widget.recyclerview.LinearLayoutManager

class GiftPkMenuSheet(context: Context) : BaseCustomView(context), PkSettingView {

    private lateinit var menuSheet: MenuSheet

    private lateinit var presenter: GiftPkPresenter

    private lateinit var adapter: GiftPkAdapter

    private var pkSettingData: LivePkSettingData? = null

    /**
     * Guards against attaching SpacingDecoration more than once, because the duration page can be
     * opened many times on the same RecyclerView.
     */
    private var decorationAdded = false

    /**
     * Converted once when the view is constructed and shared by SpacingDecoration for all four
     * item offsets.
     */
    private val itemSpacing = DimenUtils.dp2px(15)

    override fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.pu_layout_gift_pk, this)

        adapter = GiftPkAdapter(this)
        menuSheet = MenuSheet.builder(context)
        // The presenter holds this view as its PkSettingView and calls bindPkSettingData,
        // hideLoading or showErrorMessage back on it.
        presenter = GiftPkPresenter(FriendsApiImpl(), this)

        menuSheet.setDirectType(DirectType.BOTTOM_TO_TOP).setType(Type.FULL_WIDTH).setHeight(DimenUtils.dp2px(250))

        menuSheet.setContentView(this)

        // Nothing else is wired until data arrives: pkSettingData stays null, so the back listener
        // below does nothing.
        presenter.fetchPkSetting()

        findViewById<RelativeLayout>(R.id.rl_pk_back).setOnClickListener(BackClickListener(this))
    }

    override fun bindPkSettingData(pkSettingData: LivePkSettingData) {
        this.pkSettingData = pkSettingData
        // With no prior selection, the first duration becomes the default; an empty
        // pkDurationItemList would throw here.
        if (PkDurationStore.getSelectedDuration() == null) {
            PkDurationStore.selectDuration(pkSettingData.pkDurationItemList[0])
        } else {
            // A selection that already exists is kept and reconciled with the newly received list
            // rather than reset to the first item.
            PkDurationStore.syncSelectedDuration(PkDurationStore.getSelectedDuration()!!, pkSettingData)
        }

        showMainPage(pkSettingData)
    }

    override fun hideLoading() {
        findViewById<ToggleButton>(R.id.tb_pk_accept).toggle()
    }

    private fun showMainPage(pkSettingData: LivePkSettingData) {
        findViewById<RelativeLayout>(R.id.rl_first).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_second).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_third).visibility = View.GONE
        // The back button is hidden only on the main page, so BackClickListener only has to handle
        // the settings and duration pages.
        findViewById<RelativeLayout>(R.id.rl_pk_back).visibility = View.GONE
        findViewById<LinearLayout>(R.id.rl_pk_setting).visibility = View.VISIBLE

        // The red dot shows until the preference is set to true, which happens the first time
        // showSettingPage runs.
        val isShow = !PreferenceUtils.get("pref_has_show_pk_setting_red_dot", false)
        findViewById<ImageView>(R.id.iv_pk_setting_red_dot).visibility =
            if (isShow) View.VISIBLE else View.INVISIBLE

        findViewById<TextView>(R.id.iv_gift_pk_title).text = context.getString(R.string.pu_gift_pk)

        // The random and friend entries are filled only when the server sends at least two operate
        // items: index 0 feeds random PK and index 1 feeds friend PK. With fewer items, those
        // views keep their layout defaults and get no click listeners.
        if (pkSettingData.pkOpreateItemList.size >= 2) {

            loadIcon(
                (pkSettingData.pkOpreateItemList[0] as LivePkSettingData.PkOpreateItem).icon,
                findViewById<ImageView>(R.id.iv_pk_random)
            )
            findViewById<TextView>(R.id.tv_pk_random).text =
                (pkSettingData.pkOpreateItemList[0] as LivePkSettingData.PkOpreateItem).title

            findViewById<ImageView>(R.id.iv_pk_random).setOnClickListener(RandomClickListener(this))

            loadIcon(
                (pkSettingData.pkOpreateItemList[1] as LivePkSettingData.PkOpreateItem).icon,
                findViewById<ImageView>(R.id.iv_pk_friend)
            )
            findViewById<TextView>(R.id.tv_pk_friend).text =
                (pkSettingData.pkOpreateItemList[1] as LivePkSettingData.PkOpreateItem).title

            findViewById<ImageView>(R.id.iv_pk_friend).setOnClickListener(
                FriendClickListener(this)
            )
        }

        // The listener captures this pkSettingData; each new binding calls showMainPage again and
        // replaces it with one holding the latest data.
        findViewById<LinearLayout>(R.id.rl_pk_setting).setOnClickListener(
            SettingClickListener(
                this,
                pkSettingData
            )
        )
    }

    /**
     * IconLoadListener lets Glide display the result normally, but limits GIF icons to a single
     * loop.
     */
    private fun loadIcon(url: String, view: ImageView) {
        Glide.with(context)
            .load(url)
            .listener(IconLoadListener())
            .into(view)
    }

    private fun showSettingPage(pkSettingData: LivePkSettingData) {
        // Opening settings counts as having seen the new feature, so the main page's red dot stays
        // hidden from then on.
        PreferenceUtils.put("pref_has_show_pk_setting_red_dot", true)

        findViewById<RelativeLayout>(R.id.rl_first).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_second).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rl_third).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_pk_back).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.rl_pk_setting).visibility = View.GONE

        findViewById<TextView>(R.id.iv_gift_pk_title).text =
            context.getString(R.string.pu_gift_pk_setting)

        // Repeats the default selection so the duration label is never blank when this page is
        // reached before any selection exists.
        if (PkDurationStore.getSelectedDuration() == null) {
            PkDurationStore.selectDuration(pkSettingData.pkDurationItemList[0])
        }

        findViewById<TextView>(R.id.tv_pk_duration).text = PkDurationStore.getSelectedDuration()?.durationDesc ?: ""
        findViewById<TextView>(R.id.tv_pk_duration).setOnClickListener(DurationClickListener(this))

        // The toggle is reset from the server's value each time the page opens, which discards any
        // local flip that was not confirmed.
        findViewById<ToggleButton>(R.id.tb_pk_accept).isChecked = pkSettingData.isLinkMicOpen

        findViewById<ToggleButton>(R.id.tb_pk_accept).setOnClickListener(
            LinkMicClickListener(
                this
            )
        )
    }

    private fun showDurationPage() {
        findViewById<RelativeLayout>(R.id.rl_first).visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_second).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_third).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rl_pk_back).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.rl_pk_setting).visibility = View.GONE

        findViewById<TextView>(R.id.iv_gift_pk_title).text =
            context.getString(R.string.pu_gift_select_pk_duration)

        // A new layout manager is set on every visit, but the decoration below is added only once.
        findViewById<RecyclerView>(R.id.rv_pk_duration).layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        if (!decorationAdded) {
            decorationAdded = true
            findViewById<RecyclerView>(R.id.rv_pk_duration).addItemDecoration(SpacingDecoration(this))
        }

        // Safe to unwrap only because this page is reached from the settings page, which needs
        // bound data.
        adapter.setData(pkSettingData!!.pkDurationItemList)

        findViewById<RecyclerView>(R.id.rv_pk_duration).adapter = adapter
    }

    /**
     * Null or empty server messages fall back to a generic network failure text.
     */
    override fun showErrorMessage(message: String?) {
        ToastHelper.showToast(
            context, if (message.isNullOrEmpty()) {
                context.getString(R.string.pu_network_failure)
            } else {
                message
            }
        )
    }

    private class BackClickListener(private val menuSheet: GiftPkMenuSheet) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Before settings arrive there is no page to return to, so the click is ignored.
            menuSheet.pkSettingData ?: return

            // Back steps one level at a time: settings returns to main, and the duration picker
            // returns to settings.
            if (menuSheet.findViewById<LinearLayout>(R.id.ll_second).visibility == View.VISIBLE) {
                menuSheet.showMainPage(menuSheet.pkSettingData!!)
            } else if (menuSheet.findViewById<RelativeLayout>(R.id.rl_third).visibility == View.VISIBLE) {
                menuSheet.showSettingPage(menuSheet.pkSettingData!!)
            }
        }
    }

    private class RandomClickListener(private val giftPkMenuSheet: GiftPkMenuSheet) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            // The current sheet is dismissed before the new one is shown, so the two sheets are
            // never on screen together.
            giftPkMenuSheet.menuSheet.dismiss()

            val menuSheet = MenuSheet.builder(giftPkMenuSheet.context).setDirectType(DirectType.BOTTOM_TO_TOP)
                .setType(Type.FULL_WIDTH)
                .setHeight(0)

            // The PKView gets the new sheet so it can control that sheet itself; setType(true) is
            // what separates this path from other uses of PKView.
            val pkView = PKView(giftPkMenuSheet.context, menuSheet)
            pkView.setType(true)
            menuSheet.setContentView(pkView)

            menuSheet.show()
        }
    }

    private class FriendClickListener(private val giftPkMenuSheet: GiftPkMenuSheet) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            giftPkMenuSheet.menuSheet.dismiss()

            val menuSheet = MenuSheet.builder(giftPkMenuSheet.context).setDirectType(DirectType.BOTTOM_TO_TOP)
                .setType(Type.FULL_WIDTH)
                .setHeight(0)

            // The friends list takes its own sheet instance in the same way as the random path.
            menuSheet.setContentView(FriendsListView(giftPkMenuSheet.context, menuSheet))

            menuSheet.show()
        }
    }

    private class SettingClickListener(
        private val menuSheet: GiftPkMenuSheet,
        private val pkSettingData: LivePkSettingData
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            menuSheet.showSettingPage(pkSettingData)
        }
    }

    private class DurationClickListener(private val menuSheet: GiftPkMenuSheet) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            menuSheet.showDurationPage()
        }
    }

    private class LinkMicClickListener(private val menuSheet: GiftPkMenuSheet) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            // A ToggleButton flips its checked state before its click listener runs, so isChecked
            // already holds the user's new choice.
            val isOn = menuSheet.findViewById<ToggleButton>(R.id.tb_pk_accept).isChecked

            // The presenter receives 1 for enabled and 2 for disabled, not a boolean.
            menuSheet.presenter.updateLinkMicStatus(if (isOn) 1 else 2)
        }
    }

    class SpacingDecoration(private val giftPkMenuSheet: GiftPkMenuSheet) :
        RecyclerView.ItemDecoration() {
        /**
         * Every side of every item gets the same offset, so neighbouring items end up twice as far
         * apart as the outer margin. For example, with 15 dp spacing, two adjacent durations are
         * 30 dp apart (15 right plus 15 left), while the first item is 15 dp from the list's start
         * edge.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.set(
                giftPkMenuSheet.itemSpacing,
                giftPkMenuSheet.itemSpacing,
                giftPkMenuSheet.itemSpacing,
                giftPkMenuSheet.itemSpacing
            )
        }
    }

    // Plays animated icons only once
    class IconLoadListener : RequestListener<Drawable> {
        override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            // Only animated GIF results are changed; static drawables pass through untouched.
            if (resource is GifDrawable) {
                resource.setLoopCount(1)
            }
            // Returning false lets Glide put the resource into the ImageView itself; returning
            // true would leave the view empty.
            return false
        }

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>?,
            isFirstResource: Boolean
        ): Boolean {
            // Returning false keeps Glide's normal failure handling, so no extra error handling
            // happens here.
            return false
        }

    }

    companion object
}
