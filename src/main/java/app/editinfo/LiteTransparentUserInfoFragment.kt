/*
 * Shows a half-screen page where a signed-in user sets an avatar and a nickname and saves the
 * nickname to the account. createContentView2 inflates the layout and builds a ProfileEditHolder
 * for the avatar and the QQ/WeChat actions. initView then builds a NicknameEditHelper for the
 * input, counter and clear icon. Upload and tip results come back through the callbacks this class
 * implements. They share mIconUrl and needSaveIconName, which together with the nickname text
 * decide whether the save button is enabled. Skipping, the back key, a successful save and some
 * server errors all leave the page through completeAndCallback.
 */
package app.editinfo

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import api.AccountApi
import apicall.ResultCallback
import com.iqiyi.passportsdk.utils.LogUtils2
import com.iqiyi.passportsdk.utils.PassportTextUtils
import com.iqiyi.passportsdk.utils.ToastUtils2
import com.iqiyi.psdk.exui.R
import com.iqiyi.pui.login.LoginWayChecker
import app.dialog.DialogHelper
import passport.edit.NicknameEditHelper
import account.ui.helper.KeyboardUtils
import account.ui.helper.PBUIHelper
import app.lite.BaseLiteFragment
import auth.scan.LoginSession
import app.passport.retry.UserSession
import org.velreren.android.video.ui.account.lite.LiteAccountActivity
import app.passport.switchlogin.PassportPrefs
import app.passport.switchlogin.PingbackSender
import app.passport.switchlogin.StringUtils2
import passport.profile.EditInfoUtils
import passport.profile.EditNickSignView
import passport.profile.ProfileEditHolder
import passport.profile.SaveResultCallback
import psdk.view.PDV
import account.UserInfoManager

/**
 * Passed as the listener to both ProfileEditHolder and NicknameEditHelper, so their events land in
 * the override methods below.
 */
class LiteTransparentUserInfoFragment: BaseLiteFragment(), EditNickSignView, View.OnClickListener, SaveResultCallback {

    private var mRootView: View? = null
    private var mIconDraweeView: PDV? = null
    /**
     * Set to true once an avatar is known: loaded at start, reported by a tip, uploaded, or
     * restored after a failure. updateSaveState enables the save button only while this is true
     * and the nickname is not empty.
     */
    private var needSaveIconName = false
    /**
     * Overwritten by fillUserInfo, updateSaveState, onSaveResult and onSaveSuccess, so whichever
     * runs last decides the URL.
     */
    private var mIconUrl: String? = null

    //第三方登录
    private var mThirdLoginErrorTv: View? = null
    private var mLoginThirdContaierRL: View? = null



    private var mNameEditText: EditText? = null
    private var mNameUsedTv: TextView? = null
    private var mJumpTv: TextView? = null

    private var mSaveBtn: View? = null
    private var mProfileEditPresenter: ProfileEditHolder? = null
    private var mNicknameEditHelper: NicknameEditHelper? = null

    private var mQQImg: View? = null
    private var mQQText: View? = null
    private var mVXImg: View? = null
    private var mVXImgText: View? = null

    // save btn click calback
    private val mSaveOnClickListener = object: View.OnClickListener {
        // Checks the nickname length first. Only a valid name hides the keyboard, shows the saving
        // state and starts the request.
        override fun onClick(v: View?) {
            PingbackSender.sendClick("click_confirm", getPageTag())
            val currentNickname = mNicknameEditHelper?.nicknameInput?.text.toString()
            val length = PassportTextUtils.getCharLength(currentNickname)
            // Uses PassportTextUtils.getCharLength rather than String.length. A result of 3 or 33
            // goes to the toast in the else branch.
            if (length in 4..32) {
                KeyboardUtils.hideKeyboardForEditText(
                    activity,
                    mNicknameEditHelper?.nicknameInput
                )

                // send request to update info
                showSaving()
                PingbackSender.sendEvent("lggd-zlws-save", getPageTag())
                // Only the nickname is sent; the five other fields are passed as empty strings.
                AccountApi.updateUserInfo(currentNickname, "", "", "", "", "", object: ResultCallback<String> {
                    override fun onSuccess(result: String) {
                        // The reply can arrive after the fragment is removed. Returning early
                        // avoids touching an activity and views that are no longer attached.
                        if (!isAdded) return
                        hideSaving()
                        if (!StringUtils2.isEmpty(result) && "success" == result) {
                            mNicknameEditHelper?.editable = true
                            // Writes the new nickname into the stored user info so later readers
                            // see it without another request.
                            val originalUserInfo = UserInfoManager.getUserInfo()
                            originalUserInfo.loginResponse.uname = currentNickname
                            UserInfoManager.saveUserInfo(originalUserInfo)
                            ToastUtils2.showToast(activity, R.string.psdk_half_info_save_success)
                            completeAndCallback()
                        } else if (result.contains("P00181")) {
                            // Shows the text after the first '#', so "P00181#busy" gives "busy".
                            // With no '#', indexOf returns -1 and substring(0) keeps the whole
                            // result.
                            val index = result.indexOf("#")
                            val message = result.substring(index + 1)
                            // The page closes only when the user dismisses this dialog.
                            DialogHelper.showSignInFailedSilently(activity, message,
                                DialogInterface.OnDismissListener {
                                    completeAndCallback()}
                            )
                        } else if ("P00600" == result) {
                            // For P00600 the already-used hint is shown. showRecommendedName may
                            // then swap in a stored third-party name.
                            mNicknameEditHelper?.hintView?.visibility = View.VISIBLE
                            mNicknameEditHelper?.hintView?.setText(R.string.psdk_half_info_name_already_used)
                            showRecommendedName()
                        } else if (StringUtils2.isEmpty(result)) {
                            // An empty result fails the three checks above and lands here with a
                            // generic toast. Any other code is shown as raw text below.
                            ToastUtils2.showToast(activity, R.string.psdk_half_info_save_failed)
                        } else {
                            ToastUtils2.showToastText(activity, result)
                        }
                    }

                    override fun onFailed(e: Any) {
                        if (!isAdded) return
                        // hideSaving re-runs updateSaveState, so the button comes back only if its
                        // usual conditions still hold.
                        hideSaving()
                        ToastUtils2.showToast(activity, R.string.psdk_tips_network_fail_and_try)
                    }
                })
            } else {
                ToastUtils2.showToast(activity, R.string.psdk_half_info_nickname_must_be_legal)
            }
        }
    }

    private fun onQqIconClick() {
        PingbackSender.sendClick("ins_icon_from_qq", getPageTag())
        mProfileEditPresenter?.onQqIconNicknameClick()
    }

    private fun onWechatIconClick() {
        PingbackSender.sendClick("ins_icon_from_whchat", getPageTag())
        mProfileEditPresenter?.onWxIconNicknameClick()
    }

    /**
     * Takes the avatar url and nickname from the current user,
     * skipping each one that is hidden or empty.
     */
    private fun fillUserInfo() {
        val userInfo = UserInfoManager.getCurrentUser()
        val response = userInfo.loginResponse
        // With a null login response nothing is filled, and mIconUrl keeps its previous value.
        if (response != null) {
            if (!PassportPrefs.isIconHidden() && !StringUtils2.isEmpty(response.icon)) {
                mIconUrl = response.icon
            }
            if (!PassportPrefs.isNickHidden() && !StringUtils2.isEmpty(response.uname)) {
                mNameEditText?.setText(response.uname)
            }
        }
    }

    private fun initPresenter(savedInstanceState: Bundle?) {
        mProfileEditPresenter = ProfileEditHolder(
            activity,
            this,
            this,
            mRootView,
            savedInstanceState
        )
        // The views are assigned after construction. The !! relies on the assignment just above.
        mProfileEditPresenter!!.avatarView = mRootView
            ?.findViewById<View>(R.id.psdk_trans_modify_ui_avatar) as PDV?
        mProfileEditPresenter?.nameEdit = mRootView
            ?.findViewById<View>(R.id.psdk_trans_modify_ui_edit_name) as EditText?
    }

    private fun dismissPage() {
        PBUIHelper.dismissKeyboard(activity)
        completeAndCallback()
    }

    private fun showRecommendedName() {
        // The stored third-party name serves as a suggestion. It is cleared at the end in every
        // branch, so a later P00600 without a new name sends "nkname_repeat_1".
        val name = UserSession.getInstance().thirdToken
        val helper: NicknameEditHelper? = mNicknameEditHelper
        if (!StringUtils2.isEmpty(name)) {
            if (helper != null && helper.nicknameInput != null) {
                helper.nicknameInput?.setText(name)
                mNicknameEditHelper?.hintView?.visibility = View.VISIBLE
                mNicknameEditHelper?.hintView?.setText(R.string.psdk_half_info_name_recommend_by_back)
                PingbackSender.sendShow(getPageTag(), "nkname_repeat_2")
            } else {
                PingbackSender.sendShow(getPageTag(), "nkname_repeat_1")
            }
        } else {
            PingbackSender.sendShow(getPageTag(), "nkname_repeat_1")
        }

        UserSession.getInstance().thirdToken = ""
    }

    override fun onInputChanged(text: String?) {
        updateSaveState()
    }

    /**
     * Runs on each input change and after saving. Besides the button, it records the typed
     * nickname through LoginSession.setLastAccount and reloads mIconUrl from account.UserSession.
     */
    override fun updateSaveState() {
        val nickName = mNicknameEditHelper?.nicknameInput?.text.toString()
        LoginSession.getInstance().setLastAccount(nickName)
        mIconUrl = account.UserSession.getAvatarUrl()
        // Example: an avatar is present but the input is empty, so the button stays disabled until
        // a character is typed.
        mSaveBtn?.isEnabled = needSaveIconName && !TextUtils.isEmpty(nickName)
    }

    /**
     * Takes whatever the holder reports as the avatar URL, including null.
     */
    override fun onSaveResult(result: String?) {
        mIconUrl = result
    }

    override fun onBackKeyPressed() {
        dismissPage()
    }

    /**
     * Disables the button while loading is shown, so a second click cannot start another request;
     * hideSaving restores it.
     */
    override fun showSaving() {
        mSaveBtn?.isEnabled = false
        activity.showLoadingMessage(getString(R.string.psdk_tips_saving))
    }


    override fun onCancel() {

    }

    /**
     * initPresenter looks up views inside mRootView, so inflation must come first. initView then
     * wires listeners and fills the data.
     */
    override fun createContentView2(savedInstanceState: Bundle?): View? {
        mRootView = createContentView()
        initPresenter(savedInstanceState)
        initView()
        return mRootView
    }


    override fun hideSaving() {
        updateSaveState()
        activity.dismissLoading()
    }

    fun initView() {
        mIconDraweeView = mRootView?.findViewById<View>(R.id.psdk_trans_modify_ui_avatar) as PDV?
        mNameEditText = mRootView?.findViewById(R.id.psdk_trans_modify_ui_edit_name)
        mNameUsedTv = mRootView?.findViewById(R.id.psdk_trans_modify_nickname_already_used)
        mJumpTv = mRootView?.findViewById(R.id.psdk_trans_modify_jump_tv)
        mJumpTv?.setOnClickListener(this)

        // set photo listener
        mIconDraweeView?.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                mProfileEditPresenter?.showPhotoMenuAction()
            }
        })

        // set save listener
        mSaveBtn = mRootView?.findViewById(R.id.psdk_trans_modify_ui_save)
        mSaveBtn?.setOnClickListener(mSaveOnClickListener)
        // Starts disabled; updateSaveState decides later.
        mSaveBtn?.isEnabled = false
        // Built and initialized before fillUserInfo runs. The nickname written there goes into an
        // input the helper already holds.
        mNicknameEditHelper = NicknameEditHelper(activity,this)
        mNicknameEditHelper!!.countView = mRootView?.findViewById<TextView>(
            R.id.psdk_trans_modify_ui_edit_count)
        mNicknameEditHelper?.clearIcon = mRootView?.findViewById<ImageView>(R.id.psdk_trans_modify_ui_edit_delete)
        mNicknameEditHelper?.hintView = mNameUsedTv
        mNicknameEditHelper?.nicknameInput = mNameEditText
        mNicknameEditHelper?.initInput()
        mNicknameEditHelper?.clearIcon?.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // clear the nickname input and hide the clear icon
                mNicknameEditHelper?.nicknameInput?.setText("")
                mNicknameEditHelper?.clearIcon?.visibility = View.INVISIBLE
            }
        })

        // fill avatar and nickname
        fillUserInfo()

        // show default image when icon url is null or empty
        if (!TextUtils.isEmpty(mIconUrl)) {
            // A non-empty avatar URL satisfies the avatar half of the save-button condition.
            needSaveIconName = true
            mIconDraweeView?.setImageURI(Uri.parse(mIconUrl))
        } else {
            mIconDraweeView?.setImageResource(R.drawable.psdk_half_info_upload_img)
        }

        mLoginThirdContaierRL = mRootView?.findViewById(R.id.psdk_trans_modify_ui_third_layout)

        mQQImg = mRootView?.findViewById(R.id.psdk_trans_modify_ui_qq_icon)
        mQQText = mRootView?.findViewById(R.id.psdk_trans_modify_ui_qq_tv)

        mVXImg = mRootView?.findViewById(R.id.psdk_trans_modify_ui_wx_icon)
        mVXImgText = mRootView?.findViewById(R.id.psdk_trans_modify_ui_wx_tv)


        mQQImg?.setOnClickListener(this)
        mQQText?.setOnClickListener(this)
        mVXImg?.setOnClickListener(this)
        mVXImgText?.setOnClickListener(this)

        mThirdLoginErrorTv = mRootView?.findViewById(R.id.psdk_trans_modify_ui_third_title)

        val qqOnly = LoginWayChecker.isQqLoginOnly(activity)
        val showWechat = LoginWayChecker.isWechatSwitchShown(activity)
        // hide the third-party login section when neither QQ nor WeChat is available
        if (!qqOnly && !showWechat) {
            mThirdLoginErrorTv?.visibility = View.GONE
            mLoginThirdContaierRL?.visibility = View.GONE
        } else {
            mThirdLoginErrorTv?.visibility = View.VISIBLE
            mLoginThirdContaierRL?.visibility = View.VISIBLE
            // QQ appears only when isQqLoginOnly holds, and WeChat only when its switch is shown;
            // both can appear together.
            if (qqOnly) {
                mQQImg?.visibility = View.VISIBLE
                mQQText?.visibility = View.VISIBLE
            }
            if (showWechat) {
                mVXImg?.visibility = View.VISIBLE
                mVXImgText?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * A "nickName" tip ends the page at once. Any other name marks the avatar as ready to save and
     * clears the hidden-icon preference that fillUserInfo checks.
     */
    override fun onTipShown(name: String?) {
        LogUtils2.d("LiteTransparentUserInfo", name)
        if ("nickName" == name) {
            completeAndCallback()
            return
        }
        needSaveIconName = true
        PassportPrefs.setIconHidden(false)
    }

    override fun onSaveSuccess(url: String?) {
        // An empty URL is ignored, leaving the previous avatar and save state untouched.
        if (StringUtils2.isEmpty(url)) return
        mIconUrl = url
        needSaveIconName = true
    }

    override fun onSaveFailed(msg: String?) {
        // Re-applies the last known avatar URL to the image view and keeps it counted as ready to
        // save.
        if (!StringUtils2.isEmpty(mIconUrl)) {
            mIconDraweeView?.setImageURI(Uri.parse(mIconUrl))
            needSaveIconName = true
        }
        if (!StringUtils2.isEmpty(msg)) {
            if (mNameEditText != null) {
                mNameEditText?.setText(msg)
                updateSaveState()
                mNameUsedTv?.visibility = View.VISIBLE
                // The message becomes the nickname. If it equals the stored third-party name, the
                // recommendation hint is shown; otherwise the already-used hint is.
                if (msg == UserSession.getInstance().thirdToken) {
                    mNameUsedTv?.setText(R.string.psdk_half_info_name_recommend_by_back)
                    PingbackSender.sendShow(getPageTag(), "nkname_repeat_2")
                } else {
                    mNameUsedTv?.setText(R.string.psdk_half_info_name_already_used)
                    PingbackSender.sendShow(getPageTag(), "nkname_repeat_1")
                }
                // Cleared so the same suggestion is not treated as a recommendation again.
                UserSession.getInstance().thirdToken = ""
            }
        }
    }

    fun createContentView(): View {
        return View.inflate(activity, R.layout.psdk_half_trans_icon_name, null)
    }

    /**
     * Fixed tag passed with each pingback this page sends.
     */
    fun getPageTag(): String{
        return "lggd-zlws"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded after super so the holder can process the returned data.
        mProfileEditPresenter?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The icon and the label of each third-party option trigger the same action. The skip text
     * closes the page without saving.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.psdk_trans_modify_ui_qq_icon, R.id.psdk_trans_modify_ui_qq_tv -> onQqIconClick()
            R.id.psdk_trans_modify_ui_wx_icon, R.id.psdk_trans_modify_ui_wx_tv -> onWechatIconClick()
            R.id.psdk_trans_modify_jump_tv -> {
                completeAndCallback()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Deletes files under the holder's temp image directory when the fragment is destroyed.
        EditInfoUtils.clearTempFiles(activity, ProfileEditHolder.tempImageDir)
    }

    companion object {
        /**
         * Creates a new instance on each call and shows it under the tag
         * "LiteTransparentUserInfo".
         */
        fun show(activity: LiteAccountActivity){
            val fragment = LiteTransparentUserInfoFragment()
            fragment.showInActivity(activity, "LiteTransparentUserInfo")
        }
    }
}
